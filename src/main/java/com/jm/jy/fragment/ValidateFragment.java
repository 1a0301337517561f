/*
 * Captcha entry step of the login flow, running in a LoginActivity that also implements
 * SelectFragmentCallBack. When the view is created, a Handler-driven countdown locks the replay
 * button for about 60 seconds, ticking once per second through a single shared Runnable and
 * endtime counter. Pressing replay asks the server to resend the code and restarts the countdown.
 * Confirm posts the username, the typed captcha and the cached "stepmode" value. On success it
 * returns to login with code -1. restoreReplay is the one place that stops the countdown and
 * resets the button.
 */
package com.jm.jy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.packagelib.base.MyBaseFragment;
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

/**
 * 验证码输入
 */
public class ValidateFragment extends MyBaseFragment implements View.OnClickListener {
    private EditText edit_validate;//自定义验证码输入框
    private RelativeLayout base_backfinsh;//验证码返回登入页
    private Button button_replaylisten;//重听按钮
    private Button button_sure;//确认验证码
    private SelectFragmentCallBack selectFragmentCallBack;//登录页选择fragment的页面监听
    /**
     * Filled in onResume from LoginActivity, so it is empty until the fragment has resumed once.
     */
    private String username ="";//接受上一页传过来的用户名
    /**
     * Created with no arguments, so it is bound to the Looper of the thread that builds the
     * fragment; the runnable changes views, so that must be the UI thread.
     */
    Handler handler = new Handler();//Handler机制来实现重听
    /**
     * Seconds left before replay is allowed again; restoreReplay sets it back to 60.
     */
    private int endtime=60;

    /**
     * Each tick takes one off endtime and posts itself again after 1000 ms. Starting from 60, the
     * first tick shows "59秒后可以重听", and the 60th tick reaches 0 and calls restoreReplay, about 60
     * seconds after start.
     */
    Runnable runnable=new Runnable(){
        @Override
        public void run() {
            endtime--;
            // Disabled again on every tick, so the button stays unclickable for the whole
            // countdown.
            button_replaylisten.setClickable(false);//重听按钮不可点击
            button_replaylisten.setBackgroundResource(R.drawable.validate_reget_active);//如果重听按钮不可点击，改变背景图
            if(endtime==0){//倒计时结束
                restoreReplay();//还原重听按钮
            }else {
                button_replaylisten.setText(endtime + "秒后可以重听");
                handler.postDelayed(this, 1000);//每秒执行
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_validate,null);
        initView(rootView);
        // The first tick comes one second after the view is built, so the first resend is locked
        // from the moment the page opens.
        handler.postDelayed(runnable, 1000);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // endtime is not reset here, so if this same instance builds its view again, the countdown
        // goes on from the count it had left.
        handler.removeCallbacks(runnable);//页面销毁时停止倒计时
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so the latest name set by RegisterFragment is used in both
        // requests.
        getData();
    }

    /**
     * 获取传过来的用户名
     */
    private void getData(){
        // The host must be a LoginActivity, otherwise the cast throws.
        username = ((LoginActivity)getActivity()).getUsername();
    }

    /**
     * 绑定事件
     * @param view
     */
    private void initView(View view) {
        edit_validate = (EditText) view.findViewById(R.id.edit_validate);
        base_backfinsh = (RelativeLayout) view.findViewById(R.id.base_backfinsh);
        button_replaylisten = (Button) view.findViewById(R.id.button_replaylisten);
        button_sure = (Button) view.findViewById(R.id.button_sure);
        base_backfinsh.setOnClickListener(this);
        button_sure.setOnClickListener(this);
        button_replaylisten.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        selectFragmentCallBack = (SelectFragmentCallBack)activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_backfinsh://验证码返回登入页
                // Stops any pending tick and resets the button before leaving the page.
                restoreReplay();
                selectFragmentCallBack.selectLoginFragment(username,0);
                break;
            case R.id.button_replaylisten://重听按钮
                // The button can only be clicked after restoreReplay has reset endtime to 60, so
                // this starts a full new 60-second period.
                button_replaylisten.setClickable(false);//连点只发一次
                //把Runnable对象post到UI线程的消息队列中
                handler.postDelayed(runnable,1000);
                //发送重听请求
                NtsHttpRequest.getInstance().post(AppConfig.getInstance().getREPLAY_LISTEN(), replayParams(), new HttpCallBackListener() {
                    @Override
                    public void onBack(HttpResult result) {
                        // The countdown keeps running whether or not the resend succeeded; only a
                        // toast reports the outcome.
                        if (result.errcode == 0) {
                            MyToast.showShort(activity,"验证码即将发送到你的手机");
                        } else {
                            MyToast.showShort(activity,result.errmsg);
                        }
                    }
                }, null);

                break;
            case R.id.button_sure://确定按钮
                // Only an exactly empty field is rejected; whitespace is sent as typed.
                if(edit_validate.getText().toString().equals("")){
                    MyToast.showShort(activity,"请填写验证码");
                }else{
                    //请求确定验证码接口
                    NtsHttpRequest.getInstance().post(AppConfig.getInstance().getLOGIN_URL_STEP2(), sureParams(), new HttpCallBackListener() {
                        @Override
                        public void onBack(HttpResult result) {
                            if (result.errcode == 0) {
                                MyToast.showShort(activity,"验证成功,请登录");
                                // -1 is the same code RegisterFragment passes after a direct
                                // registration.
                                selectFragmentCallBack.selectLoginFragment(username,-1);
                            } else {
                                MyToast.showShort(activity,result.errmsg);
                            }
                        }
                    }, null);
                }
                break;
        }
    }

    /**
     *  确定接口的参数
     */
    private Map<String, String> sureParams() {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("username", username);
        hashMap.put("captcha",edit_validate.getText().toString());
        // This value was cached by RegisterFragment when registration answered errcode 2.
        hashMap.put("mode", NtsApplication.getInstance().getSpUtil().getString("stepmode"));
        return hashMap;
    }

    /**
     * 重听接口的参数
     */
    private Map<String, String> replayParams() {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("username", username);
        // Replay always sends mode "0", while confirm sends the cached stepmode.
        hashMap.put("mode", "0");
        return hashMap;
    }

    /**
     * 重听按钮数据还原
     */
    private void restoreReplay() {
        button_replaylisten.setText("重听");
        button_replaylisten.setClickable(true);//开启按钮点击事件
        button_replaylisten.setBackgroundResource(R.drawable.validate_replay_selector);
        // Removing the pending runnable keeps a tick from disabling the button again right after
        // it was restored.
        handler.removeCallbacks(runnable);//删除Runnable对象
        endtime=60;//更新endTime的值
    }
}
