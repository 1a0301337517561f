/*
 * Lists contacts with name and phone, showing a letter header above the first contact of each
 * letter group. getView asks getPositionForSection where a letter first appears, so the list must
 * be sorted with each letter's contacts next to each other.
 */
package com.jm.jy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jm.jy.R;
import com.jm.jy.bean.ContactInfo;

import java.util.List;

/**
 * 联系人列表，每个字母分组的第一行显示字母
 */
public class MyContactAdapter extends BaseAdapter {
    private List<ContactInfo> list;
    private Context mContext;

    public MyContactAdapter(Context mContext, List<ContactInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 列表数据变化时刷新
     */
    public void updateListView(List<ContactInfo> list) {
        // Replaces the list reference instead of copying the list, then tells the view to redraw.
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
        }
        ContactInfo contactInfo = list.get(position);
        TextView tvLetter = (TextView) view.findViewById(R.id.catalog);
        int section = contactInfo.getSortLetters().charAt(0);
        // The header appears only on the group's first row: with letters A, A, B it shows at
        // positions 0 and 2.
        if (position == getPositionForSection(section)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(contactInfo.getSortLetters());
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.contact_name)).setText(contactInfo.getName());
        ((TextView) view.findViewById(R.id.contact_phone)).setText(contactInfo.getPhone());
        return view;
    }

    /**
     * 该字母第一次出现的位置，没有时返回-1
     */
    public int getPositionForSection(int section) {
        // Scans from the top on every call, so each getView can cost one full pass over the list;
        // sortLetters must not be empty.
        for (int i = 0; i < getCount(); i++) {
            // Upper-cased before it is compared with the section code.
            char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
