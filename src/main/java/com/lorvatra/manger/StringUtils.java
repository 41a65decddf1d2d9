/*
 * Sets an icon and hands back a new, unconfigured GradientDrawable; nothing is attached to the
 * view.
 */
package com.lorvatra.manger;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class StringUtils {

    /**
     * Shows iconRes in view and returns a fresh background for the caller to colour and round.
     */
    public static GradientDrawable createIconBackground(ImageView view, int iconRes) {
        view.setImageResource(iconRes);
        return new GradientDrawable();
    }
}
