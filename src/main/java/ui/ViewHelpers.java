package ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ViewHelpers {
    /** Density-independent pixels to pixels. */
    public static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** A rounded rectangle in fill, outlined in stroke unless stroke is 0. */
    public static Drawable buttonBackground(int fill, int stroke, Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(context, 8));
        drawable.setColor(fill);
        if (stroke != 0) {
            drawable.setStroke(dp(context, 2), stroke);
        }
        return drawable;
    }
}
