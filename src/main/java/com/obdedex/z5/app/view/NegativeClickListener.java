/*
 * Passes a click on the dialog's negative button to the builder's negative listener, together with
 * the dialog and the BUTTON_NEGATIVE code.
 */
package com.obdedex.z5.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    final Dialog dialog;

    NegativeClickListener(DialogBuilder builder, Dialog dialog){
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the builder at click time and the dialog is not dismissed
        // here, so the listener decides whether to close it.
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
