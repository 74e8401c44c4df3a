// Stand-in for Google Maps' Projection: a Web Mercator projection of the camera onto the map
// view, 256 pixels to the world at zoom 0, the target at the view's centre; bearing is ignored.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double scale, centerX, centerY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        scale = 256 * Math.pow(2, camera.zoom);
        centerX = x(camera.target.longitude);
        centerY = y(camera.target.latitude);
        this.width = width;
        this.height = height;
    }

    /** The world x of a longitude, from 0 at 180° W to 1 at 180° E. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The world y of a latitude, 0.5 at the equator, growing southwards. */
    static double y(double latitude) {
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / (2 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round((x(location.longitude) - centerX) * scale + width / 2.0),
                (int) Math.round((y(location.latitude) - centerY) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return latLng(centerX + (point.x - width / 2.0) / scale, centerY + (point.y - height / 2.0) / scale);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, height)),
                fromScreenLocation(new Point(0, 0)), fromScreenLocation(new Point(width, 0)));
    }
}
