/*
 * Shows the "more settings" screen: a header with the signed-in account's avatar, number and
 * nickname, a five-row list and a seven-cell grid of features, and a logout button. initview binds
 * both adapters from parallel title and icon arrays. It routes each click by position to another
 * screen, a web page, a share chooser, an update dialog or an area-code dialog. onCreate must set
 * ntsApplication and username before initview, because the header and every click handler read
 * them. onResume refreshes the nickname, and logout ends the chat session, clears cached
 * preferences and returns to the login screen.
 */
package com.jm.jy.actvity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.base.AppManager;
import com.android.packagelib.customview.CircleImageView;
import com.android.packagelib.dialog.MyCustomDialog;
import com.android.packagelib.utils.MD5Util;
import com.android.packagelib.utils.MyToast;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoApplication;
import com.jm.jy.R;
import com.jm.jy.adapter.MoreSettingGridViewAdapter;
import com.jm.jy.adapter.MoreSettingListViewAdapter;
import com.jm.jy.application.NtsApplication;
import com.jm.jy.base.NtsBaseActivity;
import com.jm.jy.myview.MyDialog;
import com.jm.jy.myview.MyListView;
import com.jm.jy.myview.MySettingsGridView;
import com.jm.jy.selectdomain.SelectDomainActivity;
import com.jm.jy.utils.AppConfig;
import com.jm.jy.utils.UpdateManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 更多设置页面
 */
public class MoreSetttingsActivity extends NtsBaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_Setting;
	private CircleImageView circleImageView;
	private TextView more_user_nickname, more_user_number;
	private Button button;
	private MyListView myListView;
	private MySettingsGridView gridView;
	private MoreSettingGridViewAdapter moreSettingGridViewAdapter;
	private MoreSettingListViewAdapter moreSettingListViewAdapter;
	private NtsApplication ntsApplication;
	private MyDialog myDialog;

	/**
	 * List row titles; the list click handler switches on position, so entries must keep this
	 * order and stay parallel with lv_icons.
	 */
	private String[] string_lv = { "我的二维码", "我的推广", "节点选择", "意见反馈", "软件升级" };
	/**
	 * Grid cell titles, parallel with gv_icons; the grid click handler's cases 0 to 6 follow
	 * exactly this order.
	 */
	private String[] string_gv = { "管理员登陆", "话单查询", "充值卡充值", "开通会员", "推荐好友",
			"资费说明", "设置归属地" };

	private int[] lv_icons = { R.drawable.more_hidden_number,
			R.drawable.more_my_recommend, R.drawable.more_dialing_smart,
			R.drawable.more_idea_feedback, R.drawable.more_soft_update };

	private int[] gv_icons = { R.drawable.more_manager_login,
			R.drawable.more_callcast_query, R.drawable.more_card_pay,
			R.drawable.more_open_vip, R.drawable.more_to_friend,
			R.drawable.more_rates_desc, R.drawable.more_set_code };
	/**
	 * 登陆账号
	 */
	private String username = "";

	/**
	 * Holds the latest avatar snapshot handed to the QR code screen.
	 */
	private Bitmap bitmap = null;

	/**
	 * 认证参数：username 与 mode=0
	 */
	private Map<String, String> authParams() {
		// Builds request parameters from the cached login name, with mode fixed to "0".
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("mode", "0");
		return map;
	}

	/**
	 * 直拨参数：username 与 captcha
	 */
	private Map<String, String> callerviceParams(String captcha) {
		// Pairs the cached login name with the given captcha.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("captcha", captcha);
		return map;
	}

	/**
	 * 初始化UI控件
	 */
	private void initview() {
		rl_Setting = (RelativeLayout) findViewById(R.id.setting_person);
		circleImageView = (CircleImageView) findViewById(R.id.more_settings_avator);
		more_user_nickname = (TextView) findViewById(R.id.more_user_nickname);
		more_user_number = (TextView) findViewById(R.id.more_user_number);
		button = (Button) findViewById(R.id.bt_loginout);
		myListView = (MyListView) findViewById(R.id.setting_listview);
		gridView = (MySettingsGridView) findViewById(R.id.setting_gv);
		// Each adapter gets a title array and an icon array of equal length: five entries for the
		// list and seven for the grid.
		moreSettingGridViewAdapter = new MoreSettingGridViewAdapter(this,
				string_gv, gv_icons);
		moreSettingListViewAdapter = new MoreSettingListViewAdapter(this,
				string_lv, lv_icons);
		myListView.setAdapter(moreSettingListViewAdapter);
		gridView.setAdapter(moreSettingGridViewAdapter);
		button.setOnClickListener(this);
		rl_Setting.setOnClickListener(this);

		/* listview设置点击事件 */
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = null;
				Bundle bundle = null;
				switch (position) {
				/* 我的二维码 */
				case 0:
					// The drawing cache is switched on only long enough to copy the avatar's
					// rendered pixels into a new bitmap. That bitmap travels to the QR code screen
					// in a Bundle under "bitmap".
					circleImageView.setDrawingCacheEnabled(true);
					bitmap = Bitmap.createBitmap(circleImageView
							.getDrawingCache());
					circleImageView.setDrawingCacheEnabled(false);
					bundle = new Bundle();
					bundle.putParcelable("bitmap", bitmap);
					openActivity(QRCodeActivity.class, bundle);
					break;
				/* 我的推广 */
				case 1:
					intent = new Intent(MoreSetttingsActivity.this,
							MyRecommendActivity.class);
					startActivity(intent);
					break;
				/* 节点选择 */
				case 2:
					openActivity(SelectDomainActivity.class);
					break;
				/* 意见反馈 */
				case 3:
					openActivity(FeedBackActivity.class);
					break;
				/* 软件升级 */
				case 4:
					// Compares the installed version code with the "server_version" cached in
					// preferences. Only a strictly smaller local code offers an update: local 5
					// against cached 6 opens the dialog, while 6 against 6 shows the up-to-date
					// toast.
					if (AppConfig.getVerCode(MoreSetttingsActivity.this) < ntsApplication
							.getSpUtil().getInt("server_version")) {
						MyCustomDialog.showSelectDialog(
								MoreSetttingsActivity.this, "版本更新",
								ntsApplication.getSpUtil().getString(
										"server_msg"),
								new MyCustomDialog.DialogClickListener() {

									@Override
									public void confirm() {
										// The update manager gets the cached release message and
										// download URL, checks the update info, then shows its
										// download dialog.
										UpdateManager um = new UpdateManager(
												MoreSetttingsActivity.this,
												ntsApplication.getSpUtil()
														.getString(
																"server_msg"),
												ntsApplication.getSpUtil()
														.getString(
																"server_url"));
										um.checkUpdateInfo();
										um.showDownloadDialog();
									}

									@Override
									public void cancel() {
									}
								});
					} else {
						MyToast.showShort(MoreSetttingsActivity.this, "你当前版本为最新版本");
					}
					break;
				default:
					break;
				}

			}
		});

		/* GridView 设置点击事件 */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;

				switch (position) {
				/* 管理员登陆 */
				case 0:
					openActivity(ManagerLoginActivity.class);
					break;
				/* 话单查询 */
				case 1:
					intent = new Intent();
					// The sign is the lowercased MD5Util digest of "username,agent,managerKey".
					// For user 1001 and agent A, the input is "1001,A," followed by the manager
					// key string. The URL then carries k, username, aid and sign as path segments.
					String markKey = MD5Util.MD5(
							username
									+ ","
									+ ntsApplication.usePostAgent()
									+ ","
									+ ntsApplication
											.getString(R.string.main_manager_key))
							.toLowerCase();
					intent.putExtra("url_title", "话单查询");
					intent.putExtra(
							"url_key",
							AppConfig.getInstance().getBaseUrl()
									+ "sync/cdr/k/"
									+ ntsApplication.usePostAgent()
									+ "/username/"
									+ username
									+ "/aid/"
									+ ntsApplication.getString(R.string.appid)
									+ "/sign/" + markKey);
					intent.setClass(MoreSetttingsActivity.this,
							AllWebViewActivity.class);
					startActivity(intent);
					break;
				/* 充值卡充值 */
				case 2:
					openActivity(CardPayActivity.class);
					break;
				/* 开通会员 */
				case 3:
					openActivity(OpenVipActivity.class);
					break;
				/* 推荐好友 */
				case 4:
					// Shares the recommend message from the login data as plain text, and the
					// chooser lets the user pick the receiving app.
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
					intent.putExtra(Intent.EXTRA_TEXT, ntsApplication
							.getLoginStep1Code0().app.recommend_msg);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "推荐好友"));
					break;
				/* 资费说明 */
				case 5:
					intent = new Intent();
					// Builds the fee description URL from the base URL, the login name and the
					// packageid string resource; unlike the call record query, it carries no sign.
					intent.putExtra(
							"url_key",
							AppConfig.getInstance().getBaseUrl()
									+ "sm/index/u/" + username + "/aid/" + ntsApplication.getString(R.string.packageid));
					intent.putExtra("url_title", "资费说明");
					intent.setClass(MoreSetttingsActivity.this,
							AllWebViewActivity.class);
					startActivity(intent);
					break;
				/* 设置归属地 */
				case 6:
					View areaview = LayoutInflater.from(
							MoreSetttingsActivity.this).inflate(
							R.layout.edittext, null);
					final EditText etMsg = (EditText) areaview
							.findViewById(R.id.edit_content);
					etMsg.setHint("请输入区号");

					// Pre-fills the field with the saved area code when one is stored.
					if (!ntsApplication.getSpUtil().getString("area_code")
							.equals("")) {
						etMsg.setText(ntsApplication.getSpUtil().getString(
								"area_code"));
					}

					myDialog = new MyDialog(MoreSetttingsActivity.this, "设置区号",
							areaview, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Blank input only shows a toast and leaves the stored code
									// unchanged; otherwise the text is saved under "area_code".
									// The dialog closes in both cases.
									if (TextUtils.isEmpty(etMsg.getText()
											.toString())) {
										MyToast.showShort(
												MoreSetttingsActivity.this,
												"请先设置区号");
									} else {
										ntsApplication
												.getSpUtil()
												.setCache(
														"area_code",
														etMsg.getText()
																.toString());
									}
									myDialog.dismiss();
								}
							});

					myDialog.show();

					break;
				default:
					break;
				}

			}
		});

		/* 设置相关信息显示 */
		try {
			// Any exception here, such as missing login data, is printed and skipped, so the list
			// and grid set up above keep working.
			more_user_number.setText("账号:" + ntsApplication.getSpUtil().getString("username"));
			ImageLoader.getInstance().displayImage(ntsApplication.getLoginStep1Code0().iminfo.head_ico, circleImageView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 退出当前账号
	private void logout() {
		// The progress dialog can't be dismissed by an outside touch and stays up until the chat
		// logout reports back.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		progressDialog.setMessage(st);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		DemoApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// The callback result is moved to the UI thread before the dialog is dismissed and
				// activities are started.
				runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						// Success and error take the same path: cached preferences are cleared,
						// every managed activity is closed and the login screen opens. A failed
						// chat logout therefore still signs the user out locally.
						NtsApplication.getInstance().getSpUtil().clearCache();// 清空缓存的信息
						AppManager.getInstance().killAllActivity();
						startActivity(new Intent(MoreSetttingsActivity.this,
								LoginActivity.class));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						NtsApplication.getInstance().getSpUtil().clearCache();// 清空缓存的信息
						AppManager.getInstance().killAllActivity();
						startActivity(new Intent(MoreSetttingsActivity.this,
								LoginActivity.class));
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the header opens profile editing, and the logout button starts logout.
		case R.id.setting_person:
			openActivity(PersonEditActivity.class);// 打开个人信息页面
			break;
		case R.id.bt_loginout:/* 退出账号 */
			logout();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moresettings);
		ntsApplication = NtsApplication.getInstance();
		Back_Finsh();
		SetMidTitle("更多设置");
		// The username is read before initview, because the header and the click handlers build
		// URLs and parameters from this field.
		username = ntsApplication.getSpUtil().getString("username");
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {// 个人信息修改后返回时刷新昵称
			// Re-read on every resume so that a name changed in the profile editor shows on
			// return; a failure is only printed.
			more_user_nickname.setText(ntsApplication.getLoginStep1Code0().iminfo.name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
