/*
 * Confirm button of the media list's compress dialog; it reuses
 * CompressConfirmClickListener.workFolder to check the name, then starts the owner's CompressTask.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

/**
 * Compresses the media list's selection into an archive named in the dialog, beside the first
 * selected file.
 */
public class RenameCompressListener implements View.OnClickListener {
    public final MediaListFragment owner;
    public final EditText nameText;
    public final Dialog dialog;

    public RenameCompressListener(MediaListFragment owner, EditText nameText, Dialog dialog) {
        this.owner = owner;
        this.nameText = nameText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Needs a non-empty selection; the output sits in the first selected file's folder even
        // when other selected files lie elsewhere.
        File folder = new File(owner.selectedFiles.get(0)).getParentFile();
        String outputPath = CompressConfirmClickListener.workFolder(folder, nameText);
        if (outputPath == null) {
            return;
        }
        dialog.dismiss();
        // The selection is copied, so later changes to selectedFiles do not alter what the task
        // compresses.
        owner.new CompressTask(new ArrayList<>(owner.selectedFiles), outputPath, owner.archiveExtension, owner.getActivity()).execute();
    }
}
