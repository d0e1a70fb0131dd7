package com.obdedex.z5.app.fragment;

import android.view.View;

import com.obdedex.z5.app.parse.ProductComparator;

import java.util.Collections;

/**
 * Header click handler: a new column sorts descending, a repeat click flips the order, and ↓/↑ is
 * added to the header text.
 */
class ColumnClickListener implements View.OnClickListener{
	private int column;

	public ColumnClickListener(ProductListFragment fragment, int column) {
		this.fragment = fragment;
		this.column = column;
	}

	final ProductListFragment fragment;

	//用户首次点动列名，初始时认为当前列已经排好序了，升序/降序由点击前的状态决定
	//后续使用的排序状态要由用户上一步点击的列的状态决定，与当前点击列是什么状态无关
	@Override
	public void onClick(View v) {
		String curActiveColumnText = fragment.columnViews[column].getText().toString();
		String lastActiveColumnText;
		//lastActiveColumnText 得到上一次点击的列文字
		if(fragment.unsorted){
			//未排序状态，当前为首次点击的列,与上次排序列一致
			lastActiveColumnText = curActiveColumnText+"↓";
			fragment.sortColumn = column;
		}else{
			//后续打标签嘚 是 lastActiveColumn 哦
			lastActiveColumnText = fragment.columnViews[fragment.sortColumn].getText().toString();
		}
		//像淘宝排序一样，点击某列之后，重复点当前列，就是倒排序
		if(fragment.sortColumn != column){
			//点击了isActiveColumn之外的列，新排序从升序开始
			fragment.descending = true;
			//删去上一次列的标记
			fragment.columnViews[fragment.sortColumn].setText(lastActiveColumnText.subSequence(0, lastActiveColumnText.length()-1));
		}else{
			//点击的是上一次打标签列，切换最后一项升序降序
			fragment.descending = !fragment.descending;
			//不论上次是否已经排序过，只要点击状态不是unsorted的，即上次已经有了标签
			if(fragment.unsorted){
				//这是0-unsorted状态，每次第一次点击必须是由小到大排序,无论当前列上次是否点过
				fragment.descending = true; 
			}else{
				//把最后一位去掉，下一步再加上新打的箭头
				curActiveColumnText = curActiveColumnText.substring(0, curActiveColumnText.length()-1);
			}
		}
		// Built before sortColumn and unsorted change, from the newly decided direction.
		fragment.sortComparator = new ProductComparator(column,fragment.descending);
		//在排序前得到要升序还是降序
		fragment.sortColumn = column;	//外层排序新来的时候，需要tag里有东西，但是未排序状态排序column初始化为0列，
		fragment.unsorted = false;
		//descending时打↓，否则打↑
		if(fragment.descending){
			fragment.columnViews[column].setText(curActiveColumnText+"↓");
		}else{
			fragment.columnViews[column].setText(curActiveColumnText+"↑");
		}
		//刷新模型数据，排序后再更新adapter
		Collections.sort(fragment.app.favoriteManager.getItems(), fragment.sortComparator);
		fragment.resortAdapter();
	}

}
