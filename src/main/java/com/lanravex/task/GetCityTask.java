/*
 * Fetches the city list through SystemAPI in the background and ignores any params. On success
 * getData returns the new list; on failure it keeps the empty initial list, and getErrorMessage
 * gives the exception's message.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.api.SystemAPI;
import cm.hetao.peixunlianmeng.entity.CityInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class GetCityTask extends GenericTask {
	Context mContext = null;

	String mError = "";

	List<CityInfo> mList = new ArrayList<CityInfo>();

	public GetCityTask(Context context) {
		super();
		this.mContext = context;
	}


	public List<CityInfo> getData() {
		return mList;
	}

	public String getErrorMessage() {
		return mError;
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {
			SystemAPI api = new SystemAPI();
			mList = api.getCityList();
		} catch (Exception e) {
			mError = e.getMessage();
			return TaskResult.FAILED;
		}
		return TaskResult.OK;
	
	}
}
