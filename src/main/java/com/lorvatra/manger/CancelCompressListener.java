/*
 * Cancel button of the media list's compress dialog; it only dismisses the dialog.
 */
package com.lorvatra.manger;

import android.app.Dialog;

public class CancelCompressListener extends DialogCancelListener {

    public CancelCompressListener(MediaListFragment owner, Dialog dialog) {
        super(dialog);
    }
}
