/*
 * Screen for choosing which server domain the app talks to. The node list comes from the
 * "domainList" entry in the "serverconfig" preferences, or, if that is empty, from a download that
 * is decrypted and cached there. bindData puts a default node first and fills the list view.
 * checkDomain then probes every node and marks it "usable" "1" or "0". If every probe fails, the
 * cache is cleared and the list is downloaded again. Tapping a usable row makes ServerManager
 * switch to that domain.
 */
package com.jm.jy.selectdomain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.packagelib.http.HttpCallBackListener;
import com.android.packagelib.http.HttpResult;
import com.android.packagelib.http.NtsHttpRequest;
import com.android.packagelib.utils.NetworkInfoManager;
import com.jm.jy.R;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectDomainActivity extends NtsBaseActivity {
	private EfficientAdapter adapter;
	private ListView domainList;
	/**
	 * Row count including the default node; checkDomain compares the failure count with it.
	 */
	private int size;
	private SharedPreferences sp;

	/**
	 * Failed probes in the current round; checkDomain sets it to zero before starting.
	 */
	int errCount = 0;
	/**
	 * 显示
	 *
	 */
	private void bindData(final ArrayList<Map<String, String>> list) {
		// The default node is inserted into the caller's own list, so checkDomain, which gets the
		// same list, probes it too.
		HashMap<String, String> defaultNode = new HashMap<String, String>();
		defaultNode.put("id", "默认节点");
		defaultNode.put("domain", NtsApplication.getInstance().getString(R.string.home_url));
		list.add(0, defaultNode);
		size = list.size();
		adapter = new EfficientAdapter(this, list);
		domainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row still waiting for its probe has no "usable" value, so it is refused just
				// like an unusable one.
				if (!"1".equals(list.get(position).get("usable"))) {
					Toast.makeText(SelectDomainActivity.this,
							"当前服务器不可用。", Toast.LENGTH_SHORT).show();
					return;
				}
				ServerManager.getInstance().setDomain(
						list.get(position).get("domain"));
				((RadioButton) view.findViewById(R.id.radio_domain))
						.setChecked(true);
				adapter.setCurSelectPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
		domainList.setAdapter(adapter);
	}

	private void checkDomain(final ArrayList<Map<String, String>> list) {
		errCount = 0;
		for (final Map<String, String> map : list) {
			String domain = map.get("domain");
			// The domain and path are joined with no separator, so each stored domain must end
			// with a slash to form this URL.
			NtsHttpRequest.getInstance().post(domain + "api/userloginver1", null,
					new HttpCallBackListener() {

						@Override
						public void onBack(HttpResult result) {
							// Only errcode 1005 counts as reachable; any other reply marks the
							// node unusable.
							if (result.errcode == 1005) {
								map.put("usable", "1");
								Log.i("lyf", "domain is ok!");
							} else {
								errCount++;
								map.put("usable", "0");
								ServerManager.getInstance().uploadServerReport(map.get("id"));
								// Example: three downloaded nodes plus the default give size 4,
								// and the fourth failure makes errCount 4, which triggers a fresh
								// download.
								if (errCount == size) {
									sp.edit().putString("domainList", "")
											.commit();
									getDomainList();
								}
							}
							// Refreshes after every reply so each row moves from "检查中" to its
							// result.
							adapter.notifyDataSetChanged();
						}
					}, String.class);
		}
		
	}

	private void getDomainList() {
		NtsHttpRequest.getInstance().get(AppConfig.getInstance().getDomainListUrl(),
				null, String.class, new HttpCallBackListener() {

					@Override
					public void onBack(HttpResult result) {
						// The response is split on "###" and the second part is decrypted; a reply
						// without the separator throws ArrayIndexOutOfBoundsException, which the
						// catch turns into a toast.
						if (!TextUtils.isEmpty(result.text)) {
							try {
								String jsonData = Des3.decode(
										result.text.split("###")[1],
										ServerManager.DES_KEY);
								// Des3.decode returns "" on failure, so a failed decryption
								// quietly skips caching and binding.
								if (!TextUtils.isEmpty(jsonData)) {
										sp.edit()
												.putString("domainList",
														jsonData).commit();
								    ArrayList<Map<String, String>> list = ServerManager.getInstance().strToList(jsonData);
									bindData(list);
									checkDomain(list);
									Log.i("lyf", "jsonData = " + jsonData);
								}
							} catch (Exception e) {
								Toast.makeText(SelectDomainActivity.this, "获取节点列表失败。", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_domain);
        SetMidTitle("选择节点");
        Back_Finsh();
		domainList = (ListView) findViewById(R.id.lvDomainList);
		sp = NtsApplication.getInstance().getSharedPreferences("serverconfig", Context.MODE_PRIVATE);
		// A cached list skips the download, and is shown and probed straight away.
		String jsonData = sp.getString("domainList", "");
		if (!TextUtils.isEmpty(jsonData)) {
			ArrayList<Map<String, String>> list = ServerManager.getInstance().strToList(jsonData);
			bindData(list);
			checkDomain(list);
		} else {
			getDomainList();
		}
	}

	/**
	 * 数据适配器
	 */
	private static class EfficientAdapter extends BaseAdapter {
		/**
		 * -1 means no row chosen yet; getView sets it to the first rendered row whose domain
		 * matches ServerManager's current one.
		 */
		private int mCurSelectPosition = -1;
		private ArrayList<Map<String, String>> mList;
		private LayoutInflater mInflater;
		private ViewHolder mHolder;

		private static class ViewHolder {
			RadioButton radioDomian;
		}

		public EfficientAdapter(Context context, ArrayList<Map<String, String>> pLinkList) {
			mInflater = LayoutInflater.from(context);
			mList = pLinkList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through the ViewHolder tag, so the checked state and text must be
			// set on every call.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_single_item, null);
				mHolder = new ViewHolder();
				mHolder.radioDomian = (RadioButton) convertView.findViewById(R.id.radio_domain);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			if (mCurSelectPosition == -1 && ServerManager.getInstance().getDomain().equals(mList.get(position).get("domain"))) {
				mCurSelectPosition = position;
			}
			if (position == mCurSelectPosition) {
				mHolder.radioDomian.setChecked(true);
			} else {
				mHolder.radioDomian.setChecked(false);
			}
 			
			// Three states follow the "usable" value: missing shows "检查中", "1" shows "可用" and "0"
			// shows "不可用".
			String stateString = "检查中";
			if ("1".equals(mList.get(position).get("usable"))) {
				stateString = "可用";
			} else if ("0".equals(mList.get(position).get("usable"))) {
				stateString = "不可用";
			}
			String nodeName = mList.get(position).get("id");
			mHolder.radioDomian.setText(String.format("%s [%s] ", nodeName, stateString));
			return convertView;
		}

		public void setCurSelectPosition(int position) {
			this.mCurSelectPosition = position;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate, which has already started its requests before the
		// activity finishes.
		if (!NetworkInfoManager.isNetworkAvailable()) {
			Toast.makeText(this, "网络不可用请检查网络。", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
}
