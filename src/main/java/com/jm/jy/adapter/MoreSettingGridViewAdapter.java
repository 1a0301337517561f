/*
 * Grid adapter that reuses the list adapter unchanged, so each cell uses the same item layout.
 */
package com.jm.jy.adapter;

import android.content.Context;

/**
 * 更多设置宫格：每格一个图标和文字
 */
public class MoreSettingGridViewAdapter extends MoreSettingListViewAdapter {

    public MoreSettingGridViewAdapter(Context context, String[] names, int[] icons) {
        super(context, names, icons);
    }
}
