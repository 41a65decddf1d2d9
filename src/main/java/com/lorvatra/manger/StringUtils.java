package com.lorvatra.manger;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class StringUtils {

    /**
     * Appends both parts to builder and returns the whole text.
     */
    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Shows iconRes in view and returns a fresh background for the caller to colour and round.
     */
    public static GradientDrawable createIconBackground(ImageView view, int iconRes) {
        view.setImageResource(iconRes);
        return new GradientDrawable();
    }
}
