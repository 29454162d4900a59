/*
 * Wraps a ListView with a pull-to-refresh header and a load-more footer, both built in code.
 * onTouchEvent tracks raw Y deltas and damps them by OFFSET_RADIO. Pulling down at the top grows
 * the header content's height, and pulling up at the last row grows the footer's bottom padding.
 * On release it compares those sizes with thresholds and calls startRefresh or startLoadMore,
 * which set state flags and call IXListViewListener. The caller ends each state with stopRefresh
 * or stopLoadMore, and scroll events reach the outside listener only by forwarding from this view.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * A header row (position 0) shows the pull-to-refresh state and a footer row (position
 * adapter count + 1) the load-more state, so callers shift click positions by one.
 * Pulling the header down past its height calls onRefresh; pulling up at the end of the
 * list, or tapping the footer, calls onLoadMore. stopRefresh / stopLoadMore end the states,
 * setPullLoadFinish marks the last page and turns load-more off until setPullLoadEnable(true).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger movement is divided by this before it is applied, so the header or footer grows
     * slower than the finger: a 90 px drag adds 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer padding beyond the base, in plain pixels rather than dp, that must be exceeded on
     * release to trigger load-more; the footer hint switches at the same threshold.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked, and onTouchEvent
     * resets it to -1 on every action other than down or move.
     */
    private float mLastY = -1;
    /**
     * Outside scroll listener; the view registers itself with the superclass, so this only
     * receives callbacks forwarded by onScroll and onScrollStateChanged.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Header content height at which releasing starts a refresh, and the height held while
     * refreshing; 60 dp converted to pixels in initWithContext.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * False by default, so the footer content stays hidden and pull-up does nothing until
     * setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Set by setPullLoadFinish so that stopLoadMore keeps the no-more-data hint instead of
     * restoring the default text.
     */
    private boolean mLoadFinish;
    private boolean mIsFooterReady = false;
    /**
     * Extra bottom padding of the footer content in pixels, never negative; it is the pull-up
     * distance that is measured against PULL_LOAD_MORE_DELTA.
     */
    private int mFooterBottom;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Registers on the superclass directly because the overridden setOnScrollListener only
        // stores the outside listener.
        super.setOnScrollListener(this);
        int pad = dp(10);

        mHeaderView = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderContent.setPadding(pad, pad, pad, pad);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setVisibility(View.GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderContent.addView(texts);
        // Height 0 keeps the header row collapsed; setHeaderHeight later changes this same
        // LayoutParams height to reveal it.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header at position 0, before any adapter is set.
        addHeaderView(mHeaderView, null, false);
        mHeaderViewHeight = dp(60);

        // the footer row stays in the list; only its content is shown or hidden
        mFooterView = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(pad, pad, pad, pad);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        mFooterHint = new TextView(context);
        mFooterHint.setTextColor(Color.GRAY);
        mFooterHint.setText("查看更多");
        mFooterContent.addView(mFooterHint);
        mFooterContent.setVisibility(View.GONE);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping the footer takes the same path as a pull-up release, so it is ignored while
        // load-more is disabled or already running.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, before the first adapter, so it stays the last row
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses any header that is open when pull-refresh is turned off.
            setHeaderHeight(0);
        }
    }

    /**
     * 是否可以加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        // Also resets the loading and finished states, so calling with true re-arms load-more
        // after setPullLoadFinish.
        mEnablePullLoad = enable;
        mLoadFinish = false;
        mPullLoading = false;
        mFooterProgress.setVisibility(View.GONE);
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
        } else {
            mFooterHint.setText("查看更多");
            mFooterContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已到最后一页：显示没有更多数据，不再加载更多
     */
    public void setPullLoadFinish() {
        // Turning load-more off here makes startLoadMore and pull-up releases do nothing until
        // setPullLoadEnable(true).
        mEnablePullLoad = false;
        mPullLoading = false;
        mLoadFinish = true;
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint.setText("没有更多数据了");
        mFooterContent.setVisibility(View.VISIBLE);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint.setText("下拉刷新");
        // Collapses the header whether or not a refresh was running.
        setHeaderHeight(0);
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterProgress.setVisibility(View.GONE);
        if (!mLoadFinish) {
            mFooterHint.setText("查看更多");
        }
        // Removes any pull-up padding still left on the footer.
        setFooterBottom(0);
    }

    /**
     * 上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        // Null or empty hides the time line instead of leaving a blank row.
        mHeaderTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag clamp to 0, leaving the header collapsed.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = height;
        mHeaderContent.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        // Reads the LayoutParams height, not the measured height, so it reflects the last
        // setHeaderHeight value even before the next layout pass.
        return mHeaderContent.getLayoutParams().height;
    }

    private void updateHeaderHeight(float delta) {
        // Adds the damped delta to the current height: 100 px plus a delta of 30 gives 130, still
        // under a 165 px threshold (60 dp at density 2.75), so the hint stays on the pull-down
        // text.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (!mPullRefreshing) {
            mHeaderHint.setText(getHeaderHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list pinned at the top so the growing header stays in view.
        setSelection(0);
    }

    private void setFooterBottom(int bottom) {
        // Clamps to 0 and rebuilds the bottom padding as the fixed 10 dp base plus the pull
        // distance, keeping the other three paddings unchanged.
        mFooterBottom = bottom < 0 ? 0 : bottom;
        mFooterContent.setPadding(mFooterContent.getPaddingLeft(), mFooterContent.getPaddingTop(),
                mFooterContent.getPaddingRight(), dp(10) + mFooterBottom);
    }

    private void updateFooterHeight(float delta) {
        setFooterBottom(mFooterBottom + (int) delta);
        // The hint only changes while load-more can fire, so after setPullLoadFinish the footer
        // keeps its no-more-data text.
        if (mEnablePullLoad && !mPullLoading) {
            mFooterHint.setText(mFooterBottom > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText("正在加载...");
        // Holds the header open at its threshold height until stopRefresh collapses it.
        setHeaderHeight(mHeaderViewHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Blocks a second onLoadMore while one is pending, and any load after setPullLoadFinish.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If ACTION_DOWN never reached this view, the first event seen seeds the tracker so the
        // first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch applies when pulling down at the top, or when moving either
                // way while the header is already open so it can shrink back. It wins when both
                // branches apply, e.g. when the list is shorter than the screen.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterBottom > 0 || deltaY < 0)) {
                    // The delta is negated so that moving the finger up, a negative delta,
                    // increases the footer padding.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and every other action end the gesture and settle both the header and
                // the footer.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && !mPullRefreshing) {
                    // Releasing beyond the threshold starts a refresh; any smaller height snaps
                    // the header closed.
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderViewHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // The padding is reset on every release at the end of the list, after
                // startLoadMore has already read it.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && mFooterBottom > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    setFooterBottom(0);
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling and clicks continue alongside
        // the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards to the listener passed to setOnScrollListener, if there is one.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called each time a refresh starts; the header keeps its progress indicator until
         * stopRefresh.
         */
        void onRefresh();

        /**
         * Called when load-more starts; no further call comes until stopLoadMore or
         * setPullLoadEnable clears the loading flag.
         */
        void onLoadMore();
    }
}
