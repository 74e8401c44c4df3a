// Stand-in for Google Maps' BitmapDescriptor: the image of a marker, kept and never drawn. One of
// bitmap, resourceId (0 if none) or hue (NaN if none) is set.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
