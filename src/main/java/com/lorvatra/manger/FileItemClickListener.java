/*
 * Per-row tap handler that holds the row's position as it was bound.
 */
package com.lorvatra.manger;

import android.view.View;

public class FileItemClickListener implements View.OnClickListener {
    public final FileAdapter adapter;
    public final int position;

    public FileItemClickListener(FileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Hands the row's position to the adapter's listener, when one is set.
     */
    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives the tap.
        if (adapter.listener != null) {
            adapter.listener.onItemAction(position);
        }
    }
}
