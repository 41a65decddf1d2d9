/*
 * A single public, mutable view slot with no behaviour of its own.
 */
package com.lorvatra.manger;

import android.view.View;

/**
 * Holds the view whose alpha an AlphaUpdateListener animates.
 */
public class AnimatedDrawableHolder {
    public View drawable;
}
