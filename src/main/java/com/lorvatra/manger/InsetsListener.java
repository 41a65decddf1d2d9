package com.lorvatra.manger;

import android.view.View;

public interface InsetsListener {
    /**
     * Called with a view and its insets, and returns the ViewInsets to use.
     */
    ViewInsets onApplyInsets(View view, ViewInsets insets);
}
