/*
 * Searches products live as the user types: each edit of the field re-runs searchProducts, which
 * asks the product manager for matches of the trimmed text and puts a new adapter on the list. A
 * handler is registered with the app message dispatcher under this class in onCreate and
 * unregistered under the same key in onDestroy.
 */
package com.obdedex.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.ProductSearchAdapter;
import com.obdedex.z5.app.base.BaseActivity;

import java.util.List;

/**
 * 查询品种
 */
public class SearchProductActivity extends BaseActivity implements TextWatcher {

	/**
	 * Replaced, never mutated, on each search, so readers always see the latest result list.
	 */
	List products;
	private EditText searchInput;
	private ListView listView;
	private TextView emptyView;
	private SearchProductHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_product);
		handler = new SearchProductHandler(this);
		app.getMessageDispatcher().register(SearchProductActivity.class, handler);

		ImageButton back = (ImageButton) findViewById(R.id.topNav_left);
		TextView title = (TextView) findViewById(R.id.topNav_middle);
		back.setImageResource(R.drawable.topnav_back);
		back.setOnClickListener(new SearchProductBackListener(this));
		title.setText("查询品种");

		searchInput = (EditText) findViewById(R.id.et_search);
		listView = (ListView) findViewById(R.id.lv_search_product);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		searchInput.addTextChangedListener(this);
		listView.setOnItemClickListener(new SearchProductItemClickListener(this));
		// Fills the list once at start, before any typing.
		searchProducts();
	}

	/**
	 * Filters the tradable products by the keyword typed so far; an empty keyword lists them all.
	 */
	void searchProducts() {
		products = app.getProductManager().searchProducts(searchInput.getText().toString().trim(), false);
		listView.setAdapter(new ProductSearchAdapter(this, products, true));
		// The empty view follows the same list the adapter was just given.
		emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only this callback acts; the other two are required by TextWatcher and left empty.
		searchProducts();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, under the key used at registration.
		app.getMessageDispatcher().unregister(SearchProductActivity.class);
		super.onDestroy();
	}
}
