// Stand-in for Google Maps' CameraUpdateFactory: makes the CameraUpdate stand-ins.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21;

    public static CameraUpdate newCameraPosition(final CameraPosition camera) {
        return new CameraUpdate() {
            CameraPosition apply(GoogleMap map) {
                return camera;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return move(target, zoom);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return move(target, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return move(null, zoom);
    }

    /** Moves to target and zoom, keeping the current one where target is null or zoom NaN. */
    private static CameraUpdate move(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(GoogleMap map) {
                return new CameraPosition.Builder().target(target != null ? target : map.camera.target)
                        .zoom(Float.isNaN(zoom) ? map.camera.zoom : zoom).bearing(map.camera.bearing).build();
            }
        };
    }

    /** Like the real one, fails when applied while the map view has no size yet. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, -1, -1, padding);
    }

    /** Centres the box and zooms so that it fits width x height, less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
            final int padding) {
        return new CameraUpdate() {
            CameraPosition apply(GoogleMap map) {
                int w = width < 0 ? map.getWidth() : width, h = height < 0 ? map.getHeight() : height;
                if (w == 0 || h == 0)
                    throw new IllegalStateException("the map view has not been laid out yet");
                double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
                double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
                double zoom = Math.log(Math.min((w - 2 * padding) / (east - west), (h - 2 * padding) / (south - north)) / 256) / Math.log(2);
                return new CameraPosition.Builder().target(Projection.latLng((west + east) / 2, (north + south) / 2))
                        .zoom(zoom > 0 ? (float) Math.min(zoom, MAX_ZOOM) : 0).bearing(map.camera.bearing).build();
            }
        };
    }
}
