/*
 * Shows the user's promotion link, built from the registration prefix in AppConfig plus the user's
 * chat id. A link row toggles the hidden full link, a copy button puts it on the clipboard, and
 * two controls open the promotion log screen.
 */
package com.jm.jy.actvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.utils.MyToast;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.utils.AppConfig;

public class MyRecommendActivity extends Activity implements View.OnClickListener{
	private ImageView imgRecommend_back, imgRealLine;
	private RelativeLayout rlRealLink, rlRecommendLogs;
	private TextView tvRecommend, tvRecommendLogs,tvRecommendLink;
	/**
	 * Starts false to match the link row and divider hidden in init, and each tap on the link row
	 * flips it.
	 */
	private boolean isVisible = false;// 真实链接是否显示
	private Intent mIntent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_layout);
		init();
	}

	private void init() {
		imgRecommend_back = (ImageView) findViewById(R.id.myRecommend_back);
		
		tvRecommend = (TextView) findViewById(R.id.myRecommend_title);
		tvRecommend.setText("我的推广");
		
		tvRecommendLogs = (TextView) findViewById(R.id.myRecommend_rightTitle);
		tvRecommendLogs.setText("推广记录");
		
		rlRealLink = (RelativeLayout) findViewById(R.id.rl_real_link);
		rlRealLink.setVisibility(View.GONE);
		
		imgRealLine = (ImageView) findViewById(R.id.img_real_line);
		imgRealLine.setVisibility(View.GONE);
		
		tvRecommendLink = (TextView) findViewById(R.id.tv_real_link);
		// The link text is the registration prefix followed by the imid from the cached login
		// data; an imid of 123 gives the prefix plus "123".
		tvRecommendLink.setText(AppConfig.getInstance().getREGISTTOPEOPLE()+NtsApplication.getInstance().getLoginStep1Code0().iminfo.imid);
		
		rlRecommendLogs = (RelativeLayout) findViewById(R.id.rl_recommend_logs);
		findViewById(R.id.btn_copy).setOnClickListener(this);
		findViewById(R.id.rl_recommend_link).setOnClickListener(this);
		rlRecommendLogs.setOnClickListener(this);
		tvRecommendLogs.setOnClickListener(this);
		imgRecommend_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击显示真实地址
		case R.id.rl_recommend_link:
			if(isVisible){
				rlRealLink.setVisibility(View.GONE);
				imgRealLine.setVisibility(View.GONE);
			}else{
				rlRealLink.setVisibility(View.VISIBLE);
				imgRealLine.setVisibility(View.VISIBLE);
			}
			isVisible=!isVisible;
			break;
			// 复制功能
		case R.id.btn_copy:
			ClipboardManager manage = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			
			// An empty link falls back to a fixed address, and the "copied" toast shows in either
			// case.
			if(!tvRecommendLink.getText().toString().equals("")){
				manage.setText(tvRecommendLink.getText().toString());
			}else{
				manage.setText("www.baidu.com");
			}
			MyToast.showShort(this, "已复制");
			break;
		// The logs row and the right-hand title both open the same log screen.
		case R.id.rl_recommend_logs:
			mIntent = new Intent(this, MyRecommendLogsActivity.class);
			startActivity(mIntent);
			break;
		case R.id.myRecommend_rightTitle:
			mIntent = new Intent(this, MyRecommendLogsActivity.class);
			startActivity(mIntent);
			break;
		// The back icon only finishes this activity.
		case R.id.myRecommend_back:
			finish();
			break;
		}
		
	}
}
