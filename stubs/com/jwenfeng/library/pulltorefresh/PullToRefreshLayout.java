// Stand-in for the jwenfeng pull-to-refresh library's PullToRefreshLayout
// (com.jwenfeng.library.pulltorefresh), written from the app's callers. It wraps one content child
// (declared in XML): a pull down at the top calls refresh(), a pull up at the end calls loadMore()
// while load-more is on, and the indicator stays until finishRefresh()/finishLoadMore(). showView(2)
// shows an empty view, showView(3) an error view (getView(3) is the retry target), any other value
// the content. The indicator, empty and error views are built in code.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends FrameLayout {

    private static final int STATUS_EMPTY = 2;
    private static final int STATUS_ERROR = 3;

    private View mContentView;
    private TextView mHeadView;
    private TextView mFootView;
    private TextView mEmptyView;
    private TextView mErrorView;
    private BaseRefreshListener mListener;
    private boolean mCanLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private float mDownY;
    private float mPull;
    private final int mTouchSlop;
    private final int mTrigger;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mHeadView = newTextView(Gravity.TOP, mTrigger);
        mFootView = newTextView(Gravity.BOTTOM, mTrigger);
        mEmptyView = newTextView(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
        mEmptyView.setText("暂无数据");
        mErrorView = newTextView(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
        mErrorView.setText("加载失败，点击重试");
    }

    private TextView newTextView(int gravity, int height) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        addView(mEmptyView);
        addView(mErrorView);
        addView(mHeadView);
        addView(mFootView);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /** Ends a refresh; does nothing when none is running. */
    public void finishRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // The view jumps straight back with no animation; the real layout animates it back
            // after a refresh.
            setPull(0);
        }
    }

    /** Ends a load-more; does nothing when none is running. */
    public void finishLoadMore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            // Also an instant return, where the real layout animates the footer away.
            setPull(0);
        }
    }

    public void showView(int status) {
        mEmptyView.setVisibility(status == STATUS_EMPTY ? VISIBLE : GONE);
        mErrorView.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
        if (mContentView != null) {
            mContentView.setVisibility(status == STATUS_EMPTY || status == STATUS_ERROR ? GONE : VISIBLE);
        }
    }

    public View getView(int status) {
        if (status == STATUS_EMPTY) {
            return mEmptyView;
        }
        if (status == STATUS_ERROR) {
            return mErrorView;
        }
        return mContentView;
    }

    /** The view now shown, which the pull moves and whose scroll position decides the pull. */
    private View shownView() {
        if (mEmptyView.getVisibility() == VISIBLE) {
            return mEmptyView;
        }
        if (mErrorView.getVisibility() == VISIBLE) {
            return mErrorView;
        }
        return mContentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = shownView();
        if (target == null || mRefreshing || mLoadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
                    return true;
                }
                if (dy < -mTouchSlop && mCanLoadMore && !target.canScrollVertically(1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (shownView() == null || mRefreshing || mLoadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) / 2;
                if (dy < 0 && !mCanLoadMore) {
                    dy = 0;
                }
                setPull(Math.max(-2 * mTrigger, Math.min(2 * mTrigger, dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull >= mTrigger) {
                    mRefreshing = true;
                    setPull(mTrigger);
                    if (mListener != null) {
                        mListener.refresh();
                    }
                } else if (mPull <= -mTrigger) {
                    mLoadingMore = true;
                    setPull(-mTrigger);
                    if (mListener != null) {
                        mListener.loadMore();
                    }
                } else {
                    setPull(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Moves the shown view by pull pixels (down when positive) and updates the indicators. */
    private void setPull(float pull) {
        mPull = pull;
        View target = shownView();
        for (View view : new View[]{mContentView, mEmptyView, mErrorView}) {
            if (view != null) {
                view.setTranslationY(view == target ? pull : 0);
            }
        }
        mHeadView.setVisibility(pull > 0 ? VISIBLE : GONE);
        mFootView.setVisibility(pull < 0 ? VISIBLE : GONE);
        if (mRefreshing) {
            mHeadView.setText("正在刷新...");
        } else {
            mHeadView.setText(pull >= mTrigger ? "松开刷新" : "下拉刷新");
        }
        if (mLoadingMore) {
            mFootView.setText("正在加载...");
        } else {
            mFootView.setText(pull <= -mTrigger ? "松开加载更多" : "上拉加载更多");
        }
    }
}
