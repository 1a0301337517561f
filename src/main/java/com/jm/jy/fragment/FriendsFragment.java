/*
 * Shows the friends screen by inflating its layout, with no logic of its own.
 */
package com.jm.jy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.packagelib.base.MyBaseFragment;
import com.jm.jy.R;

/**
 * 好友
 */
public class FriendsFragment extends MyBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }
}
