/*
 * Registration screen shown inside a host activity that must implement SelectFragmentCallBack,
 * which this fragment uses to switch pages. Clicking the register button reads the typed name,
 * shows a blocking progress dialog and posts a quick-register request. When the reply comes back,
 * errcode 0 offers a dialog to go straight to login, and errcode 2 caches the returned "type" as
 * "stepmode" and opens the captcha page with code 1. Any other errcode shows the server message.
 * The back area returns to login with an empty name and code 0.
 */
package com.jm.jy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.packagelib.base.MyBaseFragment;
import com.android.packagelib.dialog.CustomProgress;
import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.actvity.LoginActivity;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.backinterface.SelectFragmentCallBack;
import com.jm.jy.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterFragment extends MyBaseFragment implements View.OnClickListener {
    private RelativeLayout base_backfinsh;//注册返回登录
    private EditText regist_editname;//客户填写注册号码或用户名
    private Button bt_regist;//注册按钮
    private SelectFragmentCallBack selectFragmentCallBack;//登录页选择fragment的页面监听
    private String registerUsername="";//注册用户名
    /**
     * Created anew on each register click and dismissed only from the request callback.
     */
    private CustomProgress customProgress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the base-class field that onActivityCreated reads, so it must be set here
        // first.
        rootView = inflater.inflate(R.layout.fragment_register,null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so they are null until the host
        // activity has been created.
        base_backfinsh = (RelativeLayout) rootView.findViewById(R.id.base_backfinsh);
        regist_editname = (EditText) rootView.findViewById(R.id.regist_editname);
        bt_regist = (Button) rootView.findViewById(R.id.bt_regist);


        bt_regist.setOnClickListener(this);
        base_backfinsh.setOnClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement SelectFragmentCallBack, otherwise this cast throws
        // ClassCastException at attach time.
        selectFragmentCallBack  = (SelectFragmentCallBack)activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_backfinsh://注册返回
              // Codes passed in this file are 0 for going back, -1 after a finished registration
              // and 1 for the captcha page.
              selectFragmentCallBack.selectLoginFragment("",0);
                break;
            case R.id.bt_regist://确认注册
                // Kept in a field so the errcode 2 branch uses the name captured at click time.
                registerUsername = regist_editname.getText().toString();
                if(TextUtils.isEmpty(registerUsername)){
                    MyToast.showShort(activity,"请填写注册号码");
                }else{
                    customProgress = new CustomProgress(activity,"注册中....");
                    // Not cancelable, so the back key cannot close it while the request is in
                    // flight; only the callback dismisses it.
                    customProgress.setCancelable(false);
                    customProgress.show();
                    requestQuickRegist();
                }
                break;
        }
    }

    /**
     * 注册请求参数
     */
    private Map<String, String> registerParams() {
        Map<String, String> hashMap = new HashMap<String, String>();
        // Read again from the field; because this runs synchronously after the click, it equals
        // registerUsername.
        hashMap.put("username", regist_editname.getText().toString());
        hashMap.put("deletepassword", "1");
        return hashMap;
    }

    /**
     * 快捷注册请求
     */
    private void requestQuickRegist() {
        NtsHttpRequest.getInstance().post(AppConfig.getInstance().getQUICKREG(), registerParams(), new HttpCallBackListener() {
            @Override
            public void onBack(HttpResult result) {
                // The reply can arrive after the fragment is detached, and getActivity() would
                // then be null for the dialog and the cast below.
                if (getActivity() == null) return;//页面已销毁，不再处理
                if(customProgress.isShowing() && customProgress!=null){
                    customProgress.dismiss();
                }
                if (result.errcode == 0) {
                    MyCustomDialog.showSelectDialog(getActivity(),"恭喜你注册成功，是否直接登入",new MyCustomDialog.DialogClickListener(){
                        @Override
                        public void confirm() {
                            selectFragmentCallBack.selectLoginFragment(regist_editname.getText().toString(), -1);
                        }
                        @Override
                        public void cancel() {

                        }
                    });
                } else if (result.errcode == 2) {
                    try {
                        // Concatenating with "" turns a null data into the text "null", which
                        // JSONObject rejects, so parsing ends up in the catch.
                        JSONObject object = new JSONObject(result.data + "");
                        // ValidateFragment.sureParams reads this cached value back as "mode".
                        NtsApplication.getInstance().getSpUtil().setCache("stepmode", object.getString("type"));
                    } catch (Exception e) {
                        // If parsing fails, stepmode keeps its earlier value, but navigation below
                        // still happens.
                        e.printStackTrace();
                    }
                    ((LoginActivity)getActivity()).setUsername(registerUsername);
                    selectFragmentCallBack.selectLoginFragment(registerUsername, 1);//跳转到验证码页面
                } else {
                    MyToast.showShort(activity, result.errmsg);
                }
            }
        }, null);
    }
}
