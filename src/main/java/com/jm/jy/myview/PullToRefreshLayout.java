/*
 * FrameLayout that intercepts vertical drags on its first child, which must implement Pullable. A
 * downward drag where canPullDown is true, or an upward drag where canPullUp is true, shifts the
 * child by half the drag distance. On release, a drag longer than one eighth of the layout's
 * height calls onRefresh for a downward drag or onLoadMore for an upward one. The refreshing flag
 * blocks new pulls until refreshFinish clears it.
 */
package com.jm.jy.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包含一个Pullable子控件：顶部下拉刷新，底部上拉加载
 */
public class PullToRefreshLayout extends FrameLayout {
    private boolean refreshing = false;
    private float downY;
    private float pullDistance;
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新或加载结束
     */
    public void refreshFinish(int refreshResult) {
        // Clearing refreshing lets the next pull start; if this is not called after onRefresh or
        // onLoadMore, every later pull is ignored.
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View pullableView = getChildAt(0);
        // If the first child does not implement Pullable, this cast throws on every touch.
        Pullable pullable = (Pullable) pullableView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getY() - downY;
                if (!refreshing && ((distance > 0 && pullable.canPullDown()) || (distance < 0 && pullable.canPullUp()))) {
                    if (pullDistance == 0) {// 开始拉动，取消子控件的点击
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    pullDistance = distance;
                    pullableView.setTranslationY(distance / 2);
                    // Returning true without calling super keeps this move from the child, so the
                    // list does not scroll while it is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDistance != 0) {
                    pullableView.setTranslationY(0);
                    // Example: with a height of 800 the threshold is 100, so releasing after a
                    // 150-pixel downward drag calls onRefresh, while a 90-pixel drag only springs
                    // back.
                    if (!refreshing && mListener != null && Math.abs(pullDistance) > getHeight() / 8f) {
                        refreshing = true;
                        if (pullDistance > 0) {
                            mListener.onRefresh(this);
                        } else {
                            mListener.onLoadMore(this);
                        }
                    }
                    pullDistance = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 刷新加载回调接口
     */
    public interface OnRefreshListener {
        /** 刷新操作 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载操作 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
