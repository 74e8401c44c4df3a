// Stand-in for Google Maps' Circle: a circle that GoogleMap keeps in its circles list; nothing is
// drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
    public final GoogleMap map;
    public final CircleOptions options;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.circles.remove(this);
    }
}
