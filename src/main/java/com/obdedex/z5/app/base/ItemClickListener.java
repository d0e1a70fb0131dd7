/*
 * Item click handler for BaseActivity's selection dialog. A tap first cancels the dialog, then
 * forwards the parent, view, position and id to the caller's OnItemChosenListener.
 */
package com.obdedex.z5.app.base;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseActivity baseActivity;
    private final Dialog dialog;
    private final OnItemChosenListener itemChosenListener;

    ItemClickListener(BaseActivity baseActivity, Dialog dialog, OnItemChosenListener itemChosenListener) {
        this.baseActivity = baseActivity;
        this.dialog = dialog;
        this.itemChosenListener = itemChosenListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cancel rather than dismiss, so any cancel listener on the dialog runs before the chosen
        // callback.
        dialog.cancel();
        itemChosenListener.onItemChosen(parent, view, position, id);
    }
}
