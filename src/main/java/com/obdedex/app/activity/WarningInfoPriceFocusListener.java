/*
 * Checks a warning field when it loses focus; gaining focus checks the paired checkbox. The rule
 * depends on the view id: an upper price must be above the current price, a lower price must be
 * below it, and either percent must be above zero. A failing value becomes 0.0 and the box is
 * unchecked; a toast is shown only if the box was checked.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;

class WarningInfoPriceFocusListener implements View.OnFocusChangeListener {

	final WarinigInfoSettingActivity activity;
	private CheckBox checkBox;
	private EditText editText;
	
	public WarningInfoPriceFocusListener(WarinigInfoSettingActivity activity, CheckBox checkBox, EditText editText) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.editText = editText;
	}

	private boolean isInvalidPrice(String p) {
		// Rejects empty text, a lone dot or comma, any text ending in a dot, and the zero forms 0
		// and 0.0; other zeros such as 0.00 are left to the range checks below.
		return p.equals("") || p.equals(".") || p.equals("0.0") || p.equals(",") || p.endsWith(".") || p.equals("0");
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			checkBox.setChecked(true);
		} else {
			String p = editText.getText().toString().trim();
			
			switch(v.getId()) {
			case R.id.et_upprice :
				// Uses the previous close when the last price is 0: a last price of 0 with a close
				// of 12.3 makes 12.3 the bound.
				double currentP = activity.product.getLastPrice() != 0 ? activity.product.getLastPrice() : activity.product.getPreviousClose();
				if(isInvalidPrice(p) || Double.parseDouble(p) <= currentP) {
					if(checkBox.isChecked()) {
						activity.showToast("涨幅价设置必须大于现价", Toast.LENGTH_LONG);
					}
					editText.setText("0.0");
					checkBox.setChecked(false);
				}
				break;
			case R.id.et_downprice:
				double currentPrice = activity.product.getLastPrice() != 0 ? activity.product.getLastPrice() : activity.product.getPreviousClose();
				if(isInvalidPrice(p) || Double.parseDouble(p) >= currentPrice) {
					if(checkBox.isChecked()) {
						activity.showToast("跌幅价设置必须在0到现价之间", Toast.LENGTH_LONG);
					}
					editText.setText("0.0");
					checkBox.setChecked(false);
				}
				break;
			
			case R.id.et_uppricepercent:
			case R.id.et_downpricepercent:
				if(isInvalidPrice(p) || Double.parseDouble(p) <= 0) {
					if(checkBox.isChecked()) {
						activity.showToast("涨跌幅设置必须大于0", Toast.LENGTH_LONG);
					}
					editText.setText("0.0");
					checkBox.setChecked(false);
				}
				break;
			}
			
		}
	}
}
