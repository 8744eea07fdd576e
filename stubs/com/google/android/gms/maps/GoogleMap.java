// Stand-in for Google Maps (Play services), which no machine here has: takes the calls, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the camera position it is given. */
public class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition;

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions markerOptions) {
        markers.add(markerOptions);
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
