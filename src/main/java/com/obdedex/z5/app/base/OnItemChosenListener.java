package com.obdedex.z5.app.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * Callback interface for selecting item
 */
public interface OnItemChosenListener {
    /**
     * Called after the selection dialog is cancelled, with the list view's click arguments.
     */
    void onItemChosen(AdapterView<?> parent, View view, int position, long id);
}
