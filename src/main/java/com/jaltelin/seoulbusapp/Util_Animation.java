package com.jaltelin.seoulbusapp;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

/**
 * Animations of the bottom tab icons: the selected icon is zoomed and stays enlarged, and a tapped
 * one shakes.
 */
public class Util_Animation {

    public static void zoomToolbar(Context context, View v) {
        ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f, 1.15f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f, 1.15f)).setDuration(300).start();
    }

    public static void aniShake(Context context, View v) {
        ObjectAnimator.ofFloat(v, View.ROTATION, 0f, -15f, 15f, -10f, 10f, -5f, 0f).setDuration(400).start();
    }
}
