/*
 * Downloads an APK from a given URL and opens the system installer. Callers must call
 * checkUpdateInfo first to choose the target file, then showDownloadDialog. That method shows a
 * non-cancelable horizontal progress dialog and downloads on a background thread. Every dialog
 * change is posted through the main-looper handler. On success the dialog closes and the installer
 * opens; on any exception a toast shows the error message.
 */
package com.jm.jy.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.packagelib.utils.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件升级：下载新版本并打开安装
 */
public class UpdateManager {
	private Context mContext;
	private String updateMsg;
	private String apkUrl;
	private File apkFile;
	private ProgressDialog mDialog;
	/**
	 * Bound to the main looper so the download thread can update the dialog on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String msg, String url) {
		mContext = context;
		updateMsg = msg;
		apkUrl = url;
	}

	/**
	 * 准备下载：保存到应用自己的目录
	 */
	public void checkUpdateInfo() {
		File dir = mContext.getExternalFilesDir(null);
		// Falls back to internal storage when the external files directory is null, for example
		// when that storage is unavailable.
		apkFile = new File(dir != null ? dir : mContext.getFilesDir(), "update.apk");
	}

	/**
	 * 显示下载进度并在后台下载，完成后安装
	 */
	public void showDownloadDialog() {
		mDialog = new ProgressDialog(mContext);
		mDialog.setTitle("软件版本更新");
		mDialog.setMessage(updateMsg);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setCancelable(false);
		mDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadApk();
			}
		}).start();
	}

	private void downloadApk() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			final int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int numread;
			while ((numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				// Multiplying as a long avoids int overflow for large files; for example, 2,048 of
				// 8,192 bytes gives 25. An unknown length (-1 or 0) keeps the bar at 0.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDialog.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
					installApk();
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDialog.dismiss();
					MyToast.showShort(mContext, "下载失败：" + e.getMessage());
				}
			});
		}
	}

	/**
	 * 打开安装程序
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
