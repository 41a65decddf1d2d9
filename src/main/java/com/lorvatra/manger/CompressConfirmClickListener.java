/*
 * Confirm button of the file browser's compress dialog: it checks the typed name against the
 * current folder, then hands the selection, the output path and the archive type last picked on
 * the owner to a new CompressTask. The static workFolder check is shared with the media list's
 * dialog.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Compresses the file browser's selection into an archive named in the dialog, in the folder on
 * screen.
 */
public class CompressConfirmClickListener implements View.OnClickListener {
    public final FileBrowserFragment owner;
    public final EditText nameText;
    public final Dialog dialog;
    public final ArrayList<String> fileNames;

    public CompressConfirmClickListener(FileBrowserFragment owner, EditText nameText, Dialog dialog, ArrayList<String> fileNames) {
        this.owner = owner;
        this.nameText = nameText;
        this.dialog = dialog;
        this.fileNames = fileNames;
    }

    @Override
    public void onClick(View v) {
        // currentDir is read at click time, so the folder on screen when the button is pressed
        // decides where the output goes.
        String outputPath = workFolder(new File(owner.currentDir), nameText);
        if (outputPath == null) {
            // The dialog stays open after a refused name, so the user can type another.
            return;
        }
        dialog.dismiss();
        owner.new CompressTask(fileNames, outputPath, owner.zipExtension, owner.getActivity()).execute();
    }

    /**
     * The compress tasks copy into this work folder and delete it afterwards, so a name that is
     * empty or already taken in folder is refused with a toast and gives null.
     */
    public static String workFolder(File folder, EditText nameText) {
        // The name is trimmed first: "  docs " in /sdcard/A gives /sdcard/A/docs, and a name of
        // only spaces counts as empty.
        String name = nameText.getText().toString().trim();
        File output = new File(folder, name);
        if (name.isEmpty() || output.exists()) {
            Toast.makeText(nameText.getContext(), "Choose a new name", Toast.LENGTH_SHORT).show();
            return null;
        }
        return output.getPath();
    }
}
