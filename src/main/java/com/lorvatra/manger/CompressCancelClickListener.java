/*
 * Cancel button of the file browser's compress dialog; it only dismisses it.
 */
package com.lorvatra.manger;

import android.app.Dialog;

public class CompressCancelClickListener extends DialogCancelListener {

    public CompressCancelClickListener(FileBrowserFragment owner, Dialog dialog) {
        super(dialog);
    }
}
