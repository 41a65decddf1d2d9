package com.lorvatra.manger;

/**
 * The layout attributes a helper reads, in ascending id order as obtainStyledAttributes needs.
 * Index 6 is android:visibility and 13 android:elevation.
 */
public class ConstraintStyleable {
    public static final int[] attrs = {
            android.R.attr.orientation,
            android.R.attr.padding,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.visibility,
            android.R.attr.maxWidth,
            android.R.attr.maxHeight,
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd,
            android.R.attr.elevation,
    };
}
