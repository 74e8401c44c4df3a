// Stand-in for Google Maps' Marker: a marker that GoogleMap keeps in its markers list; nothing is
// drawn. Its info window counts as shown while it is the map's infoWindowMarker.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    public final GoogleMap map;
    public final MarkerOptions options;
    private final String id;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void remove() {
        hideInfoWindow();
        map.markers.remove(this);
    }

    /** Like the real one, asks the map's InfoWindowAdapter for the window's view. */
    public void showInfoWindow() {
        map.infoWindowMarker = this;
        if (map.infoWindowAdapter != null && map.infoWindowAdapter.getInfoWindow(this) == null)
            map.infoWindowAdapter.getInfoContents(this);
    }

    public void hideInfoWindow() {
        if (map.infoWindowMarker == this)
            map.infoWindowMarker = null;
    }

    public boolean isInfoWindowShown() {
        return map.infoWindowMarker == this;
    }
}
