// Stand-in for the TedPermission library's listener, which no registry serves:
// receives the outcome of TedPermission.check().
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
