/*
 * Adapter showing one promotion record per row: its creation time, paying user and added amount.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.bean.RecommendLogsBean;

import java.util.List;

/**
 * 推广记录列表：时间、用户、金额
 */
public class RecommendLogs extends BaseAdapter {
    private Context context;
    /**
     * The list must not be null, because getCount reads its size.
     */
    private List<RecommendLogsBean.RecommendData> list;

    public RecommendLogs(Context context, List<RecommendLogsBean.RecommendData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is available; otherwise the old row's text is
            // overwritten for the new position.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_log, parent, false);
        }
        // Each field goes straight to setText without formatting, so values appear exactly as
        // stored in the bean.
        RecommendLogsBean.RecommendData data = list.get(position);
        ((TextView) convertView.findViewById(R.id.log_created)).setText(data.created);
        ((TextView) convertView.findViewById(R.id.log_payuser)).setText(data.payuser);
        ((TextView) convertView.findViewById(R.id.log_addmoney)).setText(data.addmoney);
        return convertView;
    }
}
