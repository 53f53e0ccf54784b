// Stand-in for Google Maps' CameraPosition (the served Maps client needs Google Play services
// on the device): where the map's camera points and how far it is zoomed in.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
