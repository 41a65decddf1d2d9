/*
 * Confirm button of the file browser's delete dialog; it freezes the selected paths into the
 * owner's pendingDeletes, then starts DeleteTask.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

/**
 * Deletes the file browser's selection once the dialog is confirmed.
 */
public class DeleteConfirmClickListener implements View.OnClickListener {
    public final FileBrowserFragment owner;
    public final Dialog dialog;

    public DeleteConfirmClickListener(FileBrowserFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A copy of the map's values, so later changes to the selection do not alter what the task
        // deletes.
        owner.pendingDeletes = new ArrayList<String>(owner.selectedPaths.values());
        dialog.dismiss();
        owner.new DeleteTask().execute();
    }
}
