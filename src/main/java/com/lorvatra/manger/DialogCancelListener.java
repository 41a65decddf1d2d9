/*
 * Common cancel behaviour; the dialog-specific cancel classes only pass their dialog up to this
 * constructor.
 */
package com.lorvatra.manger;

import android.app.Dialog;
import android.view.View;

/**
 * Base of the dialogs' cancel buttons: closes the dialog and does nothing else.
 */
public class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
