// Stand-in for the TedPermission library, which no registry serves: check() reports granted
// when every permission is held, otherwise asks the system through a headless fragment and,
// for any permission still denied, shows the denied message before reporting the denial.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * check() gathers the permissions not yet held and hands them, with the listener and denied
 * message, to a RequestFragment, which launches the system request when it is created and removes
 * itself before reporting.
 */
public final class TedPermission {
    private static final String TAG = "TedPermission";

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private CharSequence deniedMessage;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setDeniedMessage(CharSequence deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public void check() {
        FragmentActivity activity = findActivity(context);
        // Unlike the library, which starts its own activity from any context, this stub needs a
        // FragmentActivity somewhere in the context's wrapper chain; without one it only logs, and
        // the listener is never called.
        if (activity == null) {
            Log.w(TAG, "check() needs a FragmentActivity context; nothing was asked");
            return;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            final PermissionListener l = listener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onPermissionGranted();
                    }
                }
            });
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.missing = missing.toArray(new String[0]);
        fragment.listener = listener;
        fragment.deniedMessage = deniedMessage;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG)
                .commitAllowingStateLoss();
    }

    private static FragmentActivity findActivity(Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks for the missing permissions and receives the answer. */
    public static class RequestFragment extends Fragment {
        String[] missing;
        PermissionListener listener;
        CharSequence deniedMessage;

        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        onResult(result);
                    }
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Re-created by the system after the request was made: nobody is listening any more.
                removeSelf();
                return;
            }
            launcher.launch(missing);
        }

        private void onResult(Map<String, Boolean> result) {
            if (missing == null || !isAdded()) {
                return;
            }
            final List<String> denied = new ArrayList<>();
            for (String permission : missing) {
                boolean granted = Boolean.TRUE.equals(result.get(permission))
                        || ContextCompat.checkSelfPermission(requireContext(), permission)
                        == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    denied.add(permission);
                }
            }
            final PermissionListener l = listener;
            final Handler handler = new Handler(Looper.getMainLooper());
            if (denied.isEmpty()) {
                removeSelf();
                if (l != null) {
                    l.onPermissionGranted();
                }
                return;
            }
            final Runnable reportDenied = new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onPermissionDenied(denied);
                    }
                }
            };
            if (deniedMessage == null) {
                removeSelf();
                handler.post(reportDenied);
                return;
            }
            AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                    .setMessage(deniedMessage)
                    .setPositiveButton("Close", null)
                    .setOnDismissListener(d -> handler.post(reportDenied))
                    .create();
            removeSelf();
            dialog.show();
        }

        private void removeSelf() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
