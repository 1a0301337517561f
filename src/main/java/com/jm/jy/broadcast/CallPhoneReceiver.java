/*
 * Shows an advertising image as an overlay across the top third of the screen while the phone
 * rings, and removes it when the call goes idle. The first broadcast that is not an outgoing-call
 * one registers stateListener_ with the telephony service. After that, the listener drives
 * showView and dimissView, which share wm and myFV to add and remove the overlay window.
 */
package com.jm.jy.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jm.jy.application.NtsApplication;
import com.jm.jy.myview.floatview.MyFloatView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 监听来电状态，响铃时显示悬浮广告图，挂断后关闭
 */
public class CallPhoneReceiver extends BroadcastReceiver {
    public static int isJieTong = 0;// 是否通话

    public static String IN_NUMBER = "";// 接听号码
    public static String DAIL_NUMBER = "";// 去电号码

    /**
     * Screen height in pixels, read in onReceive; showView makes the overlay a third of this tall.
     */
    int h;

    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    private MyFloatView myFV = null;
    Context context_ = null;

    /**
     * Static, so the null check in onReceive registers the listener once per process even if later
     * broadcasts reach other receiver instances.
     */
    public static TelephonyManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        context_ = context;
        h = context.getResources().getDisplayMetrics().heightPixels;

        // 非去电广播时注册一次电话状态监听
        if (!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL) && manager == null) {
            manager = (TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(stateListener_, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private View layoutShow_;

    //电话状态监听器
    public final PhoneStateListener stateListener_ = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber_) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING://来电响铃
                    // The overlay appears only while the application's flag is set. Going idle
                    // clears the flag, so after a call the image stays hidden until something sets
                    // it again.
                    if (NtsApplication.getInstance().getisVisableImage()) {
                        showView("");
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE://表示电话打完或挂断
                    NtsApplication.getInstance().setIsVisableImage(false);
                    dimissView();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber_);
        }
    };


    private void showView(String url) {
        // Removes any overlay still attached first, so repeated ringing events do not stack
        // windows.
        dimissView();
        myFV = new MyFloatView(context_);
        myFV.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ImageLoader.getInstance().displayImage(NtsApplication.getInstance().getLoginStep1Code0().app.shelterimg, myFV);
        wm = (WindowManager) context_.getSystemService(Context.WINDOW_SERVICE);
        // The layout params object comes from the application and is overwritten field by field
        // here.
        wmParams = NtsApplication.getInstance().getMywmParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        // The overlay takes no focus and lets touches pass through, so the call screen underneath
        // keeps receiving input.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // For example, a 1920 px tall screen gives a 640 px overlay.
        wmParams.height = h / 3;
        wm.addView(myFV, wmParams);
    }

    private void onCloseView() {
        if (wm != null && layoutShow_ != null){
            wm.removeView(layoutShow_);
            wm = null;
        }
    }

    private void dimissView() {
        // Clearing wm marks the overlay as gone, so a second idle event does nothing.
        if (wm != null && myFV != null){
            wm.removeView(myFV);
            wm = null;
        }
    }

}
