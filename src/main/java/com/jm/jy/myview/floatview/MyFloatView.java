/*
 * Plain ImageView subclass that adds nothing beyond a context-only constructor.
 */
package com.jm.jy.myview.floatview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 来电时添加到窗口的悬浮广告图
 */
public class MyFloatView extends ImageView {

    public MyFloatView(Context context) {
        super(context);
    }
}
