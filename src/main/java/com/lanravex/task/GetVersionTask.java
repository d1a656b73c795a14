/*
 * Fetches version data in the background, choosing the API call by type code: 1 calls
 * getDataFromNet and 2 calls getVersionFromNet. A null result counts as failure, so getInfo
 * returns a non-null object only after an OK run.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.api.Version;
import cm.hetao.peixunlianmeng.entity.VersionInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

public class GetVersionTask extends GenericTask {
	Context mContext = null;

	String mError = "";
	VersionInfo info = null;
	int mType = 0;

	/**
	 * Leaves mType at 0, which matches neither case, so info stays null and the task returns
	 * FAILED, with an empty error message unless creating the client throws.
	 */
	public GetVersionTask(Context context) {
		super();
		this.mContext = context;
	}

	public GetVersionTask(Context context, int type) {
		super();
		this.mType = type;
		this.mContext = context;
	}

	public String getErrorMessage() {
		return mError;
	}

	public VersionInfo getInfo() {
		return info;
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {
			Version api = new Version();
			switch (mType) {
			case 1:
				info = api.getDataFromNet();
				break;
			case 2:
				info = api.getVersionFromNet();
				break;
			}
			if (info == null)
				return TaskResult.FAILED;
		} catch (Exception e) {
			mError = e.getMessage();
			return TaskResult.FAILED;
		}
		return TaskResult.OK;
	}
}
