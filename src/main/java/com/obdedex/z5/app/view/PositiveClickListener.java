/*
 * Passes a click on the dialog's positive button to the builder's positive listener, together with
 * the dialog and the BUTTON_POSITIVE code.
 */
package com.obdedex.z5.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    final Dialog dialog;

    PositiveClickListener(DialogBuilder builder, Dialog dialog){
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the builder at click time and the dialog is not dismissed
        // here, so the listener decides whether to close it.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

    }
}
