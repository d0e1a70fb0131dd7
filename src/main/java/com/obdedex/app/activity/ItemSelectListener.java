/*
 * Handles a tap on a search result. It first ends price editing on the trade screen, then hands
 * the tapped search result to the screen's handler as message 11.
 */
package com.obdedex.app.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {

    final ProductTradeActivity activity;

    ItemSelectListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        activity.clearFocusAndFormatPrice();
        // obtainMessage takes a pooled Message that is already bound to this handler.
        Message message = activity.handler.obtainMessage();
        message.what = 11;
        // The result object is posted unchanged; applying it is left to the handler.
        message.obj = activity.searchResults.get(position);
        activity.handler.sendMessage(message);
    }

}
