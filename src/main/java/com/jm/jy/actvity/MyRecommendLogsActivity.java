/*
 * Loads the user's promotion records page by page into a pull-to-refresh list. getRecommendLog
 * posts the login name, page number and page size 10, then appends the returned rows to the shared
 * listdata, clearing it first for page 1. Each response ends by messaging the handler, which
 * refreshes the adapter and stops the pull animation. MyListener asks for page 1 on refresh and
 * page + 1 on load more.
 */
package com.jm.jy.actvity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.ToastUtil;
import com.jm.jy.R;
import com.jm.jy.adapter.RecommendLogs;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.bean.RecommendLogsBean;
import com.jm.jy.myview.PullToRefreshLayout;
import com.jm.jy.myview.PullableListView;
import com.jm.jy.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRecommendLogsActivity extends NtsBaseActivity implements
		View.OnClickListener {

	private PullToRefreshLayout ptlLogs;
	private PullableListView plvLogs;
	private RecommendLogs adapter;
	private RecommendLogsBean recLogs;
	/**
	 * The last page that returned rows; only a non-empty response advances it, so an empty
	 * load-more leaves it unchanged and the next attempt requests the same page again.
	 */
	private int page=1;
	/**
	 * The adapter's backing list once it exists; reloads change it in place rather than replacing
	 * it.
	 */
	private List<RecommendLogsBean.RecommendData> listdata=new ArrayList<RecommendLogsBean.RecommendData>();

	private NtsApplication ntsApplication;

	/**
	 * Created on the main thread, so adapter updates run there. Message 910 is sent after every
	 * response, whether success, error or exception, so the pull layout always leaves its
	 * refreshing state.
	 */
	Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 910:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				ptlLogs.refreshFinish(0);
				break;

			default:
				break;
			}
		}
	};
	

	private void getRecommendLog(final int p) {
		NtsHttpRequest.getInstance().post(
				AppConfig.getInstance().getRECOMMENDLOG(),
				recommendPrams(p),
				new HttpCallBackListener() {

					@Override
					public void onBack(HttpResult result) {
						// errcode 0 means success; any other code shows the server's errmsg.
						switch (result.errcode) {
						case 0:
							try {
								recLogs = (RecommendLogsBean) result.data;
								if (recLogs != null) {
									if(recLogs.data.size()>0){
										page = p;
										if (p==1) {
											listdata.clear();
									    }
										for (int i = 0; i <recLogs.data.size(); i++) {
											listdata.add(recLogs.data.get(i));
										}
										// The adapter is created on the first non-empty page, so
										// an empty first load leaves the list without an adapter.
										if (adapter == null) {
											adapter = new RecommendLogs(
													MyRecommendLogsActivity.this,listdata);
											plvLogs.setAdapter(adapter);
										}
									}
								}

								Message message = new Message();
								message.what = 910;
								mhandler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
								mhandler.sendEmptyMessage(910);
							}

							break;
						default:
							ToastUtil.show(result.errmsg);
							mhandler.sendEmptyMessage(910);
							break;
						}

					}
				}, RecommendLogsBean.class);
	}

	private Map<String, String> recommendPrams(int i) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", ntsApplication.getSpUtil().getString("username"));
		map.put("password", AppConfig.PASS_WORD);
		map.put("page", i+"");
		// Fixed page size of 10 rows; pages are 1-based, starting at 1 from onCreate and
		// onRefresh.
		map.put("pagesize", "10");
		return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_logs_layout_another);
		ntsApplication = NtsApplication.getInstance();
		Back_Finsh();
		SetMidTitle("推广记录");
		ptlLogs = (PullToRefreshLayout) findViewById(R.id.ptf_recommend_logs);
		plvLogs = (PullableListView) findViewById(R.id.plv_recommend_logs);

		getRecommendLog(1);
		ptlLogs.setOnRefreshListener(new MyListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	public class MyListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			getRecommendLog(page + 1);
		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// Reloads from page 1 and resets page here too; a non-empty response also sets it to
			// 1.
			getRecommendLog(1);
			page=1;
		}
		
	}

}
