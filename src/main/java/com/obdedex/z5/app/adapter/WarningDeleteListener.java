/*
 * Forwards a delete tap as message code 4, carrying the row's WarningInfo, to the activity's class
 * through the application's message dispatcher; the list is not changed here.
 */
package com.obdedex.z5.app.adapter;

import android.view.View;

import com.obdedex.z5.app.model.WarningInfo;

class WarningDeleteListener
implements android.view.View.OnClickListener {

    // Member variables.
    final WarningInfoAdapter adapter;
    final WarningInfo info;
    WarningDeleteListener(WarningInfoAdapter adapter, WarningInfo info)
    {
        super();
        this.adapter = adapter;
        this.info=info;
    }

    @Override
    public void onClick(View v)
    {
        adapter.app.getMessageDispatcher().sendObjectMessage(adapter.activity.getClass(),4,info);


    }
}
