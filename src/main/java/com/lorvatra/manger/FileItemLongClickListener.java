/*
 * Per-row long-press handler that holds the row's position as it was bound.
 */
package com.lorvatra.manger;

import android.view.View;

public class FileItemLongClickListener implements View.OnLongClickListener {
    public final FileAdapter adapter;
    public final int position;

    public FileItemLongClickListener(FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Hands the row's position to the adapter's callback. Without a callback the press is left
     * unhandled.
     */
    @Override
    public boolean onLongClick(View v) {
        if (adapter.callback == null) {
            return false;
        }
        adapter.callback.onItemLongClick(position);
        // Returning true consumes the press, so the view does not also treat it as a normal click.
        return true;
    }
}
