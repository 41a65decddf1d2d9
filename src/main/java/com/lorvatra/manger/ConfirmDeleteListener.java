/*
 * Confirm button of the media list's delete dialog; it closes the dialog first, then starts the
 * owner's inner DeleteTask.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.view.View;

/**
 * Deletes the media list's selection once the dialog is confirmed.
 */
public class ConfirmDeleteListener implements View.OnClickListener {
    public final MediaListFragment owner;
    public final Dialog dialog;

    public ConfirmDeleteListener(MediaListFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.new DeleteTask().execute();
    }
}
