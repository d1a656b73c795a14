/*
 * Checks a remote version number against the installed version code and, when the remote one is
 * higher, offers a dialog that hands off to VersionUpdateActivity. check builds a horizontal
 * progress dialog, tests connectivity, then runs GetVersionTask with versionListener, which drives
 * the optional Loading overlay and chooses between the update dialog and a toast. A second path,
 * apkSetup, downloads the package to external storage through DownloadFileTask, while apkListener
 * maps its progress messages onto progressDlg and opens the installer on success. progressDlg is
 * created only in check, so check must run before any download that reports into it.
 */
package com.lanravex.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.activity.VersionUpdateActivity;
import cm.hetao.peixunlianmeng.entity.VersionInfo;

import com.lanravex.task.DownloadFileTask;
import com.lanravex.task.GetVersionTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.widget.Loading;

import java.io.File;

public class VersionUpdate {
	private DownloadFileTask downTask;
	private ProgressDialog progressDlg;
	private String apkFileName = "driverstudent.apk";
	/**
	 * Download target on external storage; installApk reads this same path, so the two must stay
	 * in agreement.
	 */
	private String cacheFileName = Environment.getExternalStorageDirectory()
			.getPath() + "/" + apkFileName;
	private boolean isUpdate = false;
	Context mContext;
	Loading mLoading;
	private boolean mShowToast = false;
	VersionInfo info = null;
	String localVersion;

	public VersionUpdate(Context context) {
		mContext = context;
	}

	public VersionUpdate(Context context, Loading loading) {
		mContext = context;
		mLoading = loading;
	}

	/**
	 * showToast is stored in mShowToast because versionListener only reads it later, after the
	 * task finishes; the no-argument check leaves whatever value an earlier call set, false at
	 * first.
	 */
	public void check(boolean showToast) {
		progressDlg = new ProgressDialog(mContext);
		progressDlg.setCancelable(true);
		progressDlg.setCanceledOnTouchOutside(false);
		progressDlg.setTitle("新版本更新");
		progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mShowToast = showToast;
		// checkNet must return above zero to start the check; without a connection the error toast
		// appears only when a Loading overlay was supplied.
		if (Tools.checkNet(mContext) > 0) {
			versionTask();
		} else {
			if (mLoading != null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	}

	public void check() {
		progressDlg = new ProgressDialog(mContext);
		progressDlg.setCancelable(true);
		progressDlg.setCanceledOnTouchOutside(false);
		progressDlg.setTitle("新版本更新");
		progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		if (Tools.checkNet(mContext) > 0) {
			versionTask();
		} else {
			if (mLoading != null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	}

	private TaskListener versionListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			GetVersionTask myTask = (GetVersionTask) task;
			if (result == TaskResult.OK) {
				// A local code of 0 counts as up to date, so the dialog needs a nonzero code
				// strictly below the remote one: local 5, remote 6 opens it; 6 and 6 only toast,
				// and only when mShowToast is set.
				int localVersion = Tools.getVersionCode(mContext);
				VersionInfo info = myTask.getInfo();
				if (localVersion != 0) {
					if (localVersion < info.getVersion()) {
						showUpdataDialog(info);
					} else {
						if (mShowToast) {
							Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_LONG)
									.show();
						}
					}
				} else {
					if (mShowToast) {
						Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_LONG)
								.show();
					}
				}
			} else {
				if (mShowToast) {
					Toast.makeText(mContext, myTask.getErrorMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
			// Hidden on every outcome, pairing with the start in onPreExecute.
			if (mLoading != null) {
				mLoading.done();
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			if (mLoading != null) {
				mLoading.start("正在检查新版本...");
			}
		}
	};

	private void versionTask() {
		GetVersionTask task = new GetVersionTask(mContext, 2);
		task.setListener(this.versionListener);
		task.execute();
	}

	private TaskListener apkListener = new TaskListener() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				installApk();
			} else {
				Toast.makeText(mContext, downTask.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			}
			// Runs after both success and failure; on success the installer intent is already
			// started.
			progressDlg.dismiss();
		}

		@Override
		public void onPreExecute(GenericTask task) {
			progressDlg.show();
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// 1: download started, param[1] is the total size; 2: progress
			if (param[0].equals(DownloadFileTask.MSG_FILE_LENGTH)) {
				progressDlg.setProgress(0);
				progressDlg.setMax(((Number) param[1]).intValue());
			}

			if (param[0].equals(DownloadFileTask.MSG_PROGRESS)) {
				progressDlg.setProgress(((Number) param[1]).intValue());
			}
		}

		public String getName() {
			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {
			progressDlg.dismiss();
		}
	};

	private void apkSetup() {
		downTask = new DownloadFileTask(mContext);
		TaskParams param = new TaskParams();
		// The file is fetched from the upgrade folder of IMAGE_HOST under apkFileName and written
		// to cacheFileName.
		param.put("URL", MyApplication.IMAGE_HOST+"/upgrade/" + apkFileName);
		param.put("cacheFilename", cacheFileName);
		downTask.setListener(this.apkListener);
		downTask.execute(param);
	}

	protected void showUpdataDialog(final VersionInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// A failure reading title or content is only logged, so the dialog still shows, possibly
		// untitled.
		try {
			builder.setTitle(info.getTitle());
			builder.setMessage(info.getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}

		builder.setPositiveButton("现在更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Nothing is downloaded here; the activity receives autoupdate true,
						// updateType 2 and the remote version.
						final Intent intent = new Intent();
						intent.setClass(mContext,
								VersionUpdateActivity.class);
						intent.putExtra("autoupdate", true);
						intent.putExtra("updateType", 2);
						intent.putExtra("version", info.getVersion());
						mContext.startActivity(intent);
					}
				});
		builder.setNegativeButton("稍后更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected void installApk() {
		// A file URI with the package-archive MIME type lets the system installer open the
		// downloaded file.
		File file = new File(cacheFileName);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
