/*
 * Confirm button of the extract dialog; it starts the owner's ExtractTask with the archive path
 * and the current folder as the destination.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/**
 * Extracts the tapped archive into the folder on screen once the dialog is confirmed.
 */
public class ExtractConfirmClickListener implements View.OnClickListener {
    public final FileBrowserFragment owner;
    public final Dialog dialog;
    public final String zipPath;

    public ExtractConfirmClickListener(FileBrowserFragment owner, Dialog dialog, String zipPath) {
        this.owner = owner;
        this.dialog = dialog;
        this.zipPath = zipPath;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The separator is appended so the destination always ends in one, e.g. /sdcard/A becomes
        // /sdcard/A/.
        owner.new ExtractTask(zipPath, owner.currentDir + File.separator, owner.getActivity()).execute();
    }
}
