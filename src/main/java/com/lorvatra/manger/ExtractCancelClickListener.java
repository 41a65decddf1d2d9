/*
 * Cancel button of the file browser's extract dialog; it only dismisses the dialog.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.widget.TextView;

public class ExtractCancelClickListener extends DialogCancelListener {

    public ExtractCancelClickListener(FileBrowserFragment owner, Dialog dialog, TextView fileNameView) {
        super(dialog);
    }
}
