/*
 * ListView that tells PullToRefreshLayout whether it sits at its top or bottom edge, and treats an
 * empty list as being at both.
 */
package com.jm.jy.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 没有数据或第一行完整显示在顶部时可以下拉
     */
    @Override
    public boolean canPullDown() {
        View first = getChildAt(0);
        return getCount() == 0 || (getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0);
    }

    /**
     * 没有数据或最后一行完整显示时可以上拉
     */
    @Override
    public boolean canPullUp() {
        // The last visible row's child index is its adapter position minus the first visible
        // position; for example, positions 5 to 9 put it at child 4.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getCount() == 0
                || (getLastVisiblePosition() == getCount() - 1 && last != null && last.getBottom() <= getMeasuredHeight());
    }
}
