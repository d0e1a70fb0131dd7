/*
 * Caches a warning row's views, including the edit panel and value input, so WarningInfoAdapter
 * can rebind recycled rows and its listeners can reach that row's panel and input.
 */
package com.obdedex.z5.app.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class WarningInfoHolder {
    TextView cancelView;
    TextView completeView;
    TextView deleteView;
    TextView descriptionView;
    TextView nameView;
    TextView valueView;
    EditText valueInput;
    final WarningInfoAdapter adapter;
    LinearLayout updatePanel;
    TextView unitView;
    TextView symbolView;
    WarningInfoHolder(WarningInfoAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
