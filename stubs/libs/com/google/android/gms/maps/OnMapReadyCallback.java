// Stand-in for Google Maps' OnMapReadyCallback (the served Maps client needs Google Play
// services on the device): receives the map once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
