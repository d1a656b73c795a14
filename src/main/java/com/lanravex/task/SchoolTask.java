/*
 * Loads either a page of schools or one school's detail in the background, chosen by the
 * constructor's type code. A list run reads a SearchCourseInfo under "item" and a page number
 * under "page" from params[0], while a detail run reads "itemid". Results go to mSchoolList or
 * mSchoolInfo for the getters, and an exception gives FAILED with its message in mError.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.api.School;
import cm.hetao.peixunlianmeng.entity.PointInfo;
import cm.hetao.peixunlianmeng.entity.SchoolInfo;
import cm.hetao.peixunlianmeng.entity.SearchCourseInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class SchoolTask extends GenericTask {
	Context mContext = null;

	String mError = "";

	int mType = 0;

	/***************需要得到的结果***************************************************************************/
	List<SchoolInfo> mSchoolList = new ArrayList<SchoolInfo>();
	/**
	 * Starts as an empty SchoolInfo rather than null, so getSchoolData returns an object even
	 * before a successful detail run.
	 */
	SchoolInfo mSchoolInfo = new SchoolInfo();

	List<PointInfo> mPointInfoList = new ArrayList<PointInfo>();

	public SchoolTask(Context context,int type) {
		super();
		this.mContext = context;
		this.mType = type;
	}

	public String getErrorMessage() {
		return mError;
	}

	public List<SchoolInfo> getSchoolListData() {
		return mSchoolList;
	}

	public SchoolInfo getSchoolData() {
		return mSchoolInfo;
	}

	public List<PointInfo> getPointInfoListData() {
		return mPointInfoList;
	}
	
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {
			School api = new School();
			if (mType==Constants.SCHOOL_LIST)
				mSchoolList = api.getSchoolList(((SearchCourseInfo)params[0].get("item")), params[0].getInt("page"));
			if (mType==Constants.SCHOOL_DETAI)
				mSchoolInfo = api.getSchoolDetail(params[0].getInt("itemid"));
		} catch (Exception e) {
			mError = e.getMessage();
			return TaskResult.FAILED;

		}
		return TaskResult.OK;
	}

}
