package com.lorvatra.manger;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface InsetsListener {
    /**
     * Called with a view and its insets, and returns the WindowInsetsCompat to use.
     */
    WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets);
}
