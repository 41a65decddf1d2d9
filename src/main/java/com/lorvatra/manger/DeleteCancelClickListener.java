/*
 * Cancel button of the file browser's delete dialog; files stay untouched.
 */
package com.lorvatra.manger;

import android.app.Dialog;

public class DeleteCancelClickListener extends DialogCancelListener {

    public DeleteCancelClickListener(FileBrowserFragment owner, Dialog dialog) {
        super(dialog);
    }
}
