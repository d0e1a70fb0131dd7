/*
 * A Dialog built with a theme resource id; DialogBuilder passes its dialog style here.
 */
package com.obdedex.z5.app.view;

import android.app.Dialog;
import android.content.Context;

public class StyledDialog extends Dialog {

    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }

}
