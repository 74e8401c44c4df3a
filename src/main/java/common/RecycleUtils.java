package common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets go of a closing screen's drawables: each view of the tree drops its background and, for an
 * ImageView, its image, after unhooking their callbacks. Bitmaps are not recycled, because the
 * resources may share them with other screens, and views stay where they are.
 */
public class RecycleUtils {

    public static void recursiveRecycle(View root) {
        if (root == null)
            return;

        if (root.getBackground() != null) {
            root.getBackground().setCallback(null);
            root.setBackground(null);
        }

        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null) {
            ((ImageView) root).getDrawable().setCallback(null);
            ((ImageView) root).setImageDrawable(null);
        }

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++)
                recursiveRecycle(group.getChildAt(i));
        }
    }
}
