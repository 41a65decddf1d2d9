/*
 * Feeds each frame's animated value to the holder's drawable as its alpha.
 */
package com.lorvatra.manger;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedDrawableHolder target;

    public AlphaUpdateListener(AnimatedDrawableHolder holder) {
        this.target = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects a float animator; an Integer value here throws ClassCastException.
        this.target.drawable.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }
}
