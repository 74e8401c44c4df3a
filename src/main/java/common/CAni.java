package common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.TextView;

/**
 * Views made in code and the flight that shows a favourite being added: a view is laid over bg,
 * flies between two screen positions while it grows and shrinks back, lands with a bounce and is
 * taken away again.
 */
public class CAni {

    public static Button GenBtn(Context context, int drawable) {
        Button btn = new Button(context);
        btn.setBackgroundResource(drawable);
        return btn;
    }

    public static TextView GenTextView(Context context, String text, float size, boolean bold, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        tv.setTextColor(color);
        return tv;
    }

    /** v flies above bg's other children. */
    public static void moveScaleBounceFromTo_Top(Context context, ViewGroup bg, View v, float x1, float y1,
            float x2, float y2, long duration) {
        moveScaleBounce(bg, v, -1, x1, y1, x2, y2, duration);
    }

    /** v flies beneath bg's other children. */
    public static void moveScaleBounceFromTo_Bottom(Context context, ViewGroup bg, View v, float x1, float y1,
            float x2, float y2, long duration) {
        moveScaleBounce(bg, v, 0, x1, y1, x2, y2, duration);
    }

    /** The positions are on the screen; v is added to bg at index and moved from bg's top left. */
    private static void moveScaleBounce(final ViewGroup bg, final View v, int index, float x1, float y1,
            float x2, float y2, long duration) {
        int[] origin = new int[2];
        bg.getLocationOnScreen(origin);
        bg.addView(v, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, View.TRANSLATION_X, x1 - origin[0], x2 - origin[0]),
                ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, y1 - origin[1], y2 - origin[1]),
                ObjectAnimator.ofFloat(v, View.SCALE_X, 1f, 1.5f, 1f),
                ObjectAnimator.ofFloat(v, View.SCALE_Y, 1f, 1.5f, 1f));
        set.setDuration(duration);
        set.setInterpolator(new BounceInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bg.removeView(v);
            }
        });
        set.start();
    }
}
