// Stand-in for Google Maps' GoogleMap (the served Maps client needs Google Play services on the
// device): keeps the camera, markers and settings of the placeholder map in SupportMapFragment
// and reports camera moves to the app's listeners; like the real map, it refuses the my-location
// layer without a location permission.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private boolean idleReported;
    private Runnable onChange;
    private Context context;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Like a real map, refuses to show the device's location without a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        this.myLocationEnabled = enabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        this.mapType = type;
        changed();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    public void clear() {
        markers.clear();
        changed();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(new CameraPosition(update.target, update.zoom));
        reportIdle();
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        this.moveListener = listener;
    }

    /** Like a real map, reports one idle once the first camera has settled. */
    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.idleListener = listener;
        idleReported = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!idleReported) {
                    reportIdle();
                }
            }
        });
    }

    // ---- used by SupportMapFragment's placeholder view ----

    List<Marker> markers() {
        return markers;
    }

    void setContext(Context context) {
        this.context = context;
    }

    void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    /** Moves the camera and tells the move listener, without settling (a drag in progress). */
    void setCamera(CameraPosition position) {
        camera = position;
        changed();
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
    }

    void reportIdle() {
        idleReported = true;
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }

    /** Size of the whole world in pixels at the camera's zoom (Web Mercator, 256 dp tiles). */
    double worldSize(float density) {
        return 256.0 * density * Math.pow(2, camera.zoom);
    }

    static double x(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    static double y(double latitude, double world) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }

    static LatLng fromXY(double x, double y, double world) {
        double lon = x / world * 360.0 - 180.0;
        lon = ((lon + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(Math.max(-85.0, Math.min(85.0, lat)), lon);
    }
}
