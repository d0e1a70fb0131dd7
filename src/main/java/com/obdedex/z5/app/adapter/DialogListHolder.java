/*
 * Caches a dialog row's label and radio button so getView can rebind a recycled row without
 * lookups.
 */
package com.obdedex.z5.app.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class DialogListHolder {
    final DialogListAdapter adapter;
    TextView textView;
    RadioButton radio;
    DialogListHolder(DialogListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
