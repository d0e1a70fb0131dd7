/*
 * Lists price warnings. Each row shows the product name and symbol, a colored description of the
 * trigger, and an edit panel holding the value in an input. toggleUpdatePanel opens and closes
 * panels on visible rows and stores the open row in expandedPosition. getView reads that field
 * when binding, and WarningCancelListener resets it. Each bind attaches new cancel, delete and
 * complete listeners that reach back to this adapter for activity, app and expandedPosition.
 */
package com.obdedex.z5.app.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.AppConfig;
import com.obdedex.z5.app.base.MyApplication;
import com.obdedex.z5.app.model.WarningInfo;
import com.obdedex.z5.app.parse.NumberFormatter;

import java.util.ArrayList;

public class WarningInfoAdapter extends BaseAdapter {

	private ArrayList items;
	/**
	 * Indexed by WarningInfo type 0 to 3: a rise or a fall to a price, then a rise or a fall by a
	 * percentage.
	 */
	private String[] typeLabels = {"上涨达到：", "下跌达到：", "上涨幅度达到：", "下跌幅度达到："};

	/**
	 * Adapter position of the row with an open edit panel, or -1 when none is open; it is
	 * package-private so the cancel listener can reset it.
	 */
	int expandedPosition = -1;
	Activity activity;
	MyApplication app;

	public WarningInfoAdapter(ArrayList items, Activity activity) {
		super();
		this.items = items;
		this.activity = activity;
		// The application object must be a MyApplication for this cast to succeed.
		this.app = (MyApplication) this.activity.getApplicationContext();
	}

	private SpannableString buildSpannableText(WarningInfo warningInfo) {

		SpannableString spannableString = null;
		// Types 0 and 1 get a "元" suffix and types 2 and 3 a "%" suffix; any other type yields
		// empty text with no span.
		switch (warningInfo.getType()) {
			case 0 :
			case 1 :
				spannableString = new SpannableString(
						typeLabels[warningInfo.getType()] + NumberFormatter.format(warningInfo.getValue(), 2) + "元");
				// The span starts after the label and stops before the one-character unit.
				// Example: type 0 with value text "12.50" builds "上涨达到：12.50元", of length 11, and
				// colors characters 5 to 9, the number only.
				spannableString.setSpan(
						new ForegroundColorSpan(warningInfo.getType() == 0 ? AppConfig.colorRise : AppConfig.colorFall),
						typeLabels[warningInfo.getType()].length(), spannableString.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case 2 :
			case 3 :
				spannableString = new SpannableString(
						typeLabels[warningInfo.getType()] + NumberFormatter.format(warningInfo.getValue(), 2) + "%");
				// Type 2 takes the rise color and type 3 the fall color, mirroring types 0 and 1.
				spannableString.setSpan(
						new ForegroundColorSpan(warningInfo.getType() == 2 ? AppConfig.colorRise : AppConfig.colorFall),
						typeLabels[warningInfo.getType()].length(), spannableString.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			default :
				spannableString = new SpannableString("");
		}

		return spannableString;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WarningInfoHolder holder;
		if (convertView == null) {
			holder = new WarningInfoHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_warninginfo, null);
			holder.cancelView = (TextView) convertView.findViewById(R.id.tv_cancel);
			holder.completeView = (TextView) convertView.findViewById(R.id.tv_complete);
			holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_productName);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.valueInput = (EditText) convertView.findViewById(R.id.et_value);
			holder.symbolView = (TextView) convertView.findViewById(R.id.tv_symbol);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
			holder.unitView = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.updatePanel = (LinearLayout) convertView.findViewById(R.id.ll_update);

			convertView.setTag(holder);
		} else {
			holder = (WarningInfoHolder) convertView.getTag();
		}

		WarningInfo warningInfo = (WarningInfo) items.get(position);
		holder.nameView.setText(warningInfo.getProductName());
		holder.descriptionView.setText(buildSpannableText(warningInfo));
		// The input is reset from the stored value on each bind, so text typed into a recycled row
		// does not carry over.
		holder.valueInput.setText(NumberFormatter.format(warningInfo.getValue(), 2));
		holder.symbolView.setText(warningInfo.getSymbol());

		// New listeners on each bind tie every button to the current holder and warning, not to
		// those the recycled view showed before.
		holder.cancelView.setOnClickListener(new WarningCancelListener(this, holder));
		holder.deleteView.setOnClickListener(new WarningDeleteListener(this, warningInfo));
		holder.completeView.setOnClickListener(new WarningCompleteListener(this, holder, warningInfo));
		// The panel shows only when position equals expandedPosition - 1; while expandedPosition
		// is -1 the target is -2, so every panel is hidden.
		if (position != expandedPosition - 1) {
			holder.updatePanel.setVisibility(View.GONE);
		} else {
			holder.updatePanel.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Toggles the edit panel of the row at position; that row must be on screen, since its view is
	 * fetched from the list's current children.
	 */
	public void toggleUpdatePanel(ListView listView, int position) {
		// Child indices count from the first visible row. Example: first visible row 3 and
		// position 5 give child 2.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();

		// Reference to the tapped view
		View tappedView = listView.getChildAt(position - first);

		// The tag was assigned in getView()
		WarningInfoHolder holder = (WarningInfoHolder) tappedView.getTag();

		if (position == expandedPosition) {
			holder.updatePanel.setVisibility(View.GONE);
			expandedPosition = -1; // nothing is expanded
		} else {
			// Is the previously expanded item on screen?
			if (expandedPosition >= first && expandedPosition <= last) {
				// Collapse the previous one visually
				LinearLayout previous = (LinearLayout) listView.getChildAt(expandedPosition - first)
						.findViewById(R.id.ll_update);
				// Reached only when the previous row is on screen; an expandedPosition of -1 fails
				// the range check whenever first is 0 or more.
				previous.setVisibility(View.GONE);
			}
			// Open the tapped item's panel
			holder.updatePanel.setVisibility(View.VISIBLE);
			expandedPosition = position; // item is expanded
		}
	}
}
