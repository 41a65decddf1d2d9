/*
 * Cancel button of the media list's delete dialog; it only dismisses it.
 */
package com.lorvatra.manger;

import android.app.Dialog;

public class CancelDeleteListener extends DialogCancelListener {

    public CancelDeleteListener(MediaListFragment owner, Dialog dialog) {
        super(dialog);
    }
}
