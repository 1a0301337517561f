/*
 * Base fragment that keeps its host activity from onAttach, giving subclasses an activity
 * reference and a rootView slot to fill.
 */
package com.android.packagelib.base;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

/**
 * Fragment基类
 */
public class MyBaseFragment extends Fragment {
    protected View rootView;
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
