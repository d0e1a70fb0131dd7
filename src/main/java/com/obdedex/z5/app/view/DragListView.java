/*
 * Turns finger travel into a pull distance that sets the header's top padding, and runs one
 * operation at a time through mode. A release with the header fully pulled starts a refresh, and a
 * footer tap starts a load-more. Each stays running until the caller's stopRefresh or stopLoadMore
 * puts mode back to 0. Both start through the one OnRefreshListener, and neither starts while it
 * is null.
 */
package com.obdedex.z5.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;

/**
 * ListView with a pull-down refresh header (its only header) and a tap-to-load-more footer.
 * getListViewMode(): 0 idle, 1 refresh running, 2 load-more running.
 */
public class DragListView extends ListView implements View.OnClickListener {

    /** The header grows by half the finger's travel */
    private static final int PULL_RATIO = 2;

    private View headerView, footerView;
    private TextView headerText, footerText;
    private ProgressBar headerProgress, footerProgress;
    /**
     * Natural height of the header; the header is fully hidden while pulled is 0 and fully shown
     * once pulled reaches this.
     */
    private int headerHeight;
    /**
     * pulled is in header pixels, so half the finger's travel; lastY is -1 between gestures.
     */
    private float pulled, lastY = -1;
    private int mode = 0;
    private OnRefreshListener refreshListener;

    public DragListView(Context context) {
        super(context);
        initView(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        headerView = View.inflate(context, R.layout.draglist_header, null);
        headerText = (TextView) headerView.findViewById(R.id.draglist_header_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.draglist_header_progress);
        // Measured with unspecified specs before it is attached, so headerHeight is the header's
        // own content height, not one limited by the list.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        addHeaderView(headerView, null, false);
        footerView = View.inflate(context, R.layout.draglist_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.draglist_footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.draglist_footer_progress);
        footerView.setOnClickListener(this);
        addFooterView(footerView, null, false);
        updateHeader();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public int getListViewMode() {
        return mode;
    }

    private void updateHeader() {
        // Top padding is pulled minus headerHeight: with a 60 px header, pulled 0 gives -60
        // (hidden) and pulled 60 gives 0 (whole); the release label appears from pulled 60 on.
        headerView.setPadding(0, (int) pulled - headerHeight, 0, 0);
        headerProgress.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        headerText.setText(mode == 1 ? "正在刷新…" : pulled >= headerHeight ? "松开刷新" : "下拉刷新");
    }

    /** The first row below the (hidden) header is fully in view. */
    private boolean atTop() {
        if (getFirstVisiblePosition() > 1) {
            return false;
        }
        // Child indexes start at the first visible position: at position 0 the header is child 0
        // and the first row is child 1, at position 1 the first row is child 0.
        View firstRow = getChildAt(1 - getFirstVisiblePosition());
        return firstRow == null || firstRow.getTop() >= getListPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (mode == 0 && atTop() && (pulled > 0 || dy > 0)) {
                    // Once pulled is above zero, upward moves count too and shrink it, clamped at
                    // 0: 40 px down gives 20, then 100 px up gives max(0, 20 - 50) = 0.
                    pulled = Math.max(0, pulled + dy / PULL_RATIO);
                    updateHeader();
                }
                break;
            default:
                lastY = -1;
                // Up, cancel and every other action end the gesture: pulled at least headerHeight
                // in idle mode holds the header at full height and starts the refresh, otherwise
                // the header springs back unless a refresh is running.
                if (mode == 0 && pulled > 0 && pulled >= headerHeight && refreshListener != null) {
                    mode = 1;
                    pulled = headerHeight;
                    updateHeader();
                    refreshListener.onRefresh();
                } else if (mode != 1) {
                    pulled = 0;
                    updateHeader();
                }
                break;
        }
        // Every event still reaches ListView, so the list scrolls as usual alongside the pull.
        return super.onTouchEvent(ev);
    }

    public void stopRefresh() {
        // Only a running refresh returns to idle; a load-more keeps mode 2, though the header is
        // hidden either way.
        if (mode == 1) {
            mode = 0;
        }
        pulled = 0;
        updateHeader();
    }

    /** Footer tap: load the next page */
    @Override
    public void onClick(View v) {
        // Ignored while either operation runs, so repeated taps start one load at a time.
        if (mode == 0 && refreshListener != null) {
            mode = 2;
            footerText.setText("正在加载…");
            footerProgress.setVisibility(View.VISIBLE);
            refreshListener.onLoadMore();
        }
    }

    public void stopLoadMore(boolean noMore) {
        if (mode == 2) {
            mode = 0;
        }
        footerProgress.setVisibility(View.GONE);
        // noMore only picks the footer label; the footer stays tappable afterwards.
        footerText.setText(noMore ? "没有更多了" : "点击加载更多");
    }
}
