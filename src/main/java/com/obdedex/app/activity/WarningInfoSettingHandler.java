/*
 * Updates the warning-setting screen from messages while holding the activity weakly. It applies
 * quote ticks for the screen's product, clears a deleted warning's row when the warning belongs to
 * that product, and shows triggered alerts. On 606 it reloads the warning list and redraws the
 * views.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obdedex.app.chart.Tick;
import com.obdedex.z5.app.model.WarningInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class WarningInfoSettingHandler extends Handler {
	
	private WeakReference activityRef;
	
	public WarningInfoSettingHandler(WarinigInfoSettingActivity activity) {
		activityRef =  new WeakReference(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		WarinigInfoSettingActivity activity = (WarinigInfoSettingActivity) activityRef.get();
		if (activity == null) return;
		super.handleMessage(msg);
		Bundle b;
		switch(msg.what) {
			case 1:
				Tick tick = (Tick)msg.obj;
				// Ticks are matched to the screen by product name, and ticks for any other symbol
				// are ignored.
				if(tick.getSymbol().equals(activity.product.getName())) {
					Tick copy = (Tick) tick.clone();
					if(copy.getVolume() != 0) { // ignore ticks that carry no volume
						activity.updateQuote(copy);
					}
				}
				break;
			case 4:
				WarningInfo deletedInfo = (WarningInfo) msg.obj;
				if(activity.product.getName().equals(deletedInfo.getSymbol())) {
					activity.clearWarningRow(deletedInfo);
				}
				// The warning list is updated for every deleted warning, even when its row was not
				// on this screen.
				activity.updateWarningList(deletedInfo);
				break;
			case 101 :
				b = msg.getData();
				activity.showWarningAlert((WarningInfo) b.getSerializable("warningInfo"), b.getDouble("value"));
				break;
			case 606:
				b = msg.getData();
				// The bundle's warningInfo entry replaces the product's history only when the
				// bundle's symbol matches the product.
				if(b.getString("symbol").equals(activity.product.getName())) {
					activity.product.setHistory((ArrayList)b.getSerializable("warningInfo"));
				}
				activity.warningList = activity.app.getProductManager().getWarningList();
				activity.refreshViews();
				break;
		}
	}
}
