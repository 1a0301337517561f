/*
 * Login screen fragment that reads a username and hands navigation to its host through
 * SelectFragmentCallBack. A non-empty username is sent with index -1, and the register button
 * sends an empty username with index 2. It does no network work itself.
 */
package com.jm.jy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.packagelib.base.MyBaseFragment;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.backinterface.SelectFragmentCallBack;

/**
 * 登录
 */
public class LoginFragment extends MyBaseFragment implements View.OnClickListener {
    private EditText login_editname;//登录用户名
    private SelectFragmentCallBack selectFragmentCallBack;//登录页选择fragment的页面监听

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, null);
        login_editname = (EditText) rootView.findViewById(R.id.login_editname);
        // Casts the host to LoginActivity to prefill the last username, so this fragment only
        // works inside LoginActivity.
        login_editname.setText(((LoginActivity) activity).getUsername());
        rootView.findViewById(R.id.bt_login).setOnClickListener(this);
        rootView.findViewById(R.id.bt_to_regist).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement SelectFragmentCallBack or this cast throws ClassCastException;
        // onAttach runs before onCreateView, so the callback is set before any click can happen.
        selectFragmentCallBack = (SelectFragmentCallBack) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login://登录
                String username = login_editname.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    MyToast.showShort(activity, "请填写用户名");
                } else {
                    selectFragmentCallBack.selectLoginFragment(username, -1);
                }
                break;
            case R.id.bt_to_regist://去注册
                // Index 2 selects the register page; the empty string means no username is carried
                // over.
                selectFragmentCallBack.selectLoginFragment("", 2);
                break;
        }
    }
}
