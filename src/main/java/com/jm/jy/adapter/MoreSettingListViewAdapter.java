/*
 * Adapter over parallel arrays of labels and icon resources, with one row per label.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jy.R;

/**
 * 更多设置列表：每项一个图标和文字
 */
public class MoreSettingListViewAdapter extends BaseAdapter {
    private Context context;
    private String[] names;
    private int[] icons;

    /**
     * names and icons are paired by index; since the count comes from names, icons must be at
     * least as long as names.
     */
    public MoreSettingListViewAdapter(Context context, String[] names, int[] icons) {
        this.context = context;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the label string, and the id is just the position.
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views skip inflation; passing parent with false gives the correct layout
            // params without attaching the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.more_setting_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.more_item_icon)).setImageResource(icons[position]);
        ((TextView) convertView.findViewById(R.id.more_item_text)).setText(names[position]);
        return convertView;
    }
}
