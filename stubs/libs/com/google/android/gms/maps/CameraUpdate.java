// Stand-in for Google Maps' CameraUpdate (the served Maps client needs Google Play services on
// the device): a camera target and zoom to move the map to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
