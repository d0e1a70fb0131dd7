/*
 * A ListView with pull-to-refresh. A header row is measured up front and hidden by a negative top
 * padding equal to its height. Touch moves that start while the first row is visible reveal the
 * header at one third of the finger's travel. The state moves from NONE to PULL, then to RELEASE
 * once the header is fully shown; lifting the finger in RELEASE switches to REFRESHING and calls
 * the listener. The caller must call refreshComplete() to hide the header and return to NONE.
 */
package com.obdedex.z5.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.parse.DateFormatter;

/**
 * 实现listview的顶部下拉刷新
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 默认状态
     */
    private final static int NONE = 3;
    /**
     * 下拉刷新状态
     */
    private final static int PULL = 1;
    /**
     * 松开刷新状态
     */
    private final static int RELEASE = 0;
    /**
     * 正在刷新状态
     */
    private final static int REFRESHING = 2;
    /**
     * 加载状态
     */
    private final static int LOADING = 4;

    /**
     * 实际的padding的距离与界面上偏移距离的比例
     */
    private final static int RATIO = 3;

    /**
     * LsitView的头部
     */
    private LinearLayout headerView;

    /**
     * 向下箭头
     */
    private ImageView arrowView;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 刷新时间
     */
    private TextView headTimeText;

    /**
     * 刷新状态
     */
    private TextView headTopText;

    /**
     * Flips the arrow back from -180° to 0° when the pull drops below the threshold.
     */
    private Animation rotateDownAnimation;

    /**
     * Turns the arrow from 0° to -180° when the pull passes the release threshold.
     */
    private Animation rotateUpAnimation;

    /**
     * Current state: one of NONE, PULL, RELEASE, REFRESHING or LOADING. Touch handling is skipped
     * while it is REFRESHING or LOADING.
     */
    private int refreshState;

    /**
     * 是否允许下拉刷新
     */
    private boolean refreshable;

    /**
     * headerView的高度. 让headerView刚好隐藏
     */
    private int headerHeight;

    /**
     * 第一个可见的item
     */
    private int firstVisibleItem;

    /**
     * 标记,保证只在ListView开头按下的时候才会有效
     */
    private boolean pullStarted;

    /**
     * 向下箭头翻转180°的标志
     */
    private boolean arrowFlipped;

    /**
     * 按下ListView开头时候的Y
     */
    private int touchStartY;

    private PullRefreshListener refreshListener;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Must run before the list is shown. The header is measured by hand because it is not attached
     * yet and has no layout height to read.
     */
    private void initView(Context context) {
        //加载headerView, 在前面是先加载, 后面是为了获得它的宽高,设好headerView的内边距
        this.setCacheColorHint(android.R.color.transparent);
        headerView = (LinearLayout) View.inflate(context, R.layout.include_listview_head, null);
        headTopText = (TextView) headerView.findViewById(R.id.list_head_top_tv);
        headTimeText = (TextView) headerView.findViewById(R.id.list_head_time_tv);
        arrowView = (ImageView) headerView.findViewById(R.id.arrow);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to its height pushes the header's content fully out of view
        // while it still occupies a list position.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // Added as a non-selectable header, so it never takes a click or selection.
        this.addHeaderView(headerView, null, false);
        this.setOnScrollListener(this);
        refreshState = NONE;
        // Pull-to-refresh stays off until a listener is set or setRefreshable(true) is called.
        refreshable = false;

        initAnimations();
    }

    /**
     * 手动获取视图的大小
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // An inflated view with no parent has no layout params, so the default here is full width
        // and wrap-content height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Width is measured against a parent spec of 0, meaning unspecified mode with no size and
        // no padding.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed positive height is used exactly; a wrap-content or match-parent height is
        // measured unbounded, so the header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 定义下拉刷新的箭头上移下移动画
     */
    private void initAnimations() {
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        // Fill-after keeps the arrow at its end angle after the 250 ms linear turn instead of
        // snapping back.
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 视图中的内部刷新状态
     */
    private void updateHeaderState() {
        // Applies the view changes for the current state; the caller sets refreshState first.
        switch (refreshState) {
            case RELEASE:
                headTopText.setText("松开刷新");
                arrowView.clearAnimation();
                arrowView.startAnimation(rotateUpAnimation);
                break;
            case PULL:
                // The reverse turn plays only when coming back from RELEASE, so entering PULL from
                // NONE does not spin the arrow.
                if (arrowFlipped) {
                    arrowFlipped = false;
                    headTopText.setText("下拉刷新");
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnimation);
                } else {
                    headTopText.setText("下拉刷新");
                }
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case REFRESHING:
                // Zero padding shows the whole header while the refresh runs, and it stays that
                // way until refreshComplete().
                headerView.setPadding(0, 0, 0, 0);
                headTopText.setText("正在刷新...");
                arrowView.clearAnimation();
                arrowView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case NONE:
                // Hides the header again and resets the arrow and spinner for the next pull.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headTopText.setText("下拉刷新");
                arrowView.clearAnimation();
                arrowView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 通知父控件刷新
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        // Resets the state even if no refresh was running, and stamps the header with the current
        // time.
        refreshState = NONE;

        headTimeText.setText("最近更新 :" + DateFormatter.formatNow("MM-dd HH:mm:ss"));
        updateHeaderState();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 根据触摸的动作不同，做出不同的动画
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is armed only if the press lands while the top of the list is
                    // visible.
                    if (firstVisibleItem == 0 && !pullStarted) {
                        pullStarted = true;
                        touchStartY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting in PULL cancels and hides the header; lifting in RELEASE starts the
                    // refresh and notifies the listener once.
                    if (refreshState != REFRESHING && refreshState != LOADING) {
                        if (refreshState == NONE) {
                        }
                        if (refreshState == PULL) {
                            refreshState = NONE;
                            updateHeaderState();
                        }
                        if (refreshState == RELEASE) {
                            refreshState = REFRESHING;
                            updateHeaderState();
                            notifyRefresh();
                        }
                    }
                    // Cleared on every release, so each gesture has to arm the pull afresh.
                    pullStarted = false;
                    arrowFlipped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int y = (int) ev.getY();
                    // Arms the pull in the middle of a gesture too, so a drag that scrolls the
                    // list back to the top starts pulling from that point.
                    if (!pullStarted && firstVisibleItem == 0) {
                        pullStarted = true;
                        touchStartY = y;
                    }
                    // The checks below run in sequence, so one move event can go from NONE to PULL
                    // to RELEASE.
                    if (refreshState != REFRESHING && pullStarted && refreshState != LOADING) {
                        if (refreshState == NONE && y - touchStartY > 0) {
                            refreshState = PULL;
                        }
                        if (refreshState == PULL) {
                            // Keeps the list pinned at its top while the header is being pulled.
                            this.setSelection(0);
                            // With a 60 px header, PULL becomes RELEASE once the finger is 180 px
                            // below where the pull started.
                            if ((y - touchStartY) / RATIO >= headerHeight) {
                                refreshState = RELEASE;
                                arrowFlipped = true;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == RELEASE) {
                            this.setSelection(0);
                            // Drops back to PULL when the drag falls under the threshold but is
                            // still downward; at or above the start point the state stays RELEASE.
                            if ((y - touchStartY) / RATIO < headerHeight && y - touchStartY > 0) {
                                refreshState = PULL;
                                updateHeaderState();
                            }
                        }
                        if (refreshState == PULL) {
                            // The header follows the finger at 1/RATIO: a 60 px header dragged 90
                            // px gets padding -30, so half of it shows.
                            headerView.setPadding(0, -1 * headerHeight + (y - touchStartY) / RATIO,
                                    0, 0);
                        }
                        if (refreshState == RELEASE) {
                            // Past the threshold the padding turns positive, so the header
                            // stretches further as the drag goes on.
                            headerView.setPadding(0, -1 * headerHeight + (y - touchStartY) / RATIO, 0, 0);
                        }
                    }
                    break;
            }
        }
        // The base ListView handling always runs, so normal scrolling works alongside the pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Setting a listener also turns pull-to-refresh on.
     */
    public void setOnRefreshAndLoadListener(PullRefreshListener listener) {
        this.refreshListener = listener;
        refreshable = true;
    }

    /**
     * Turning it off stops the pull logic only; a refresh already running stays until
     * refreshComplete().
     */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }
}
