/*
 * Runs one course-related network request in the background, chosen by the type code given to the
 * constructor, and keeps the outcome in fields for the caller to read after the task ends.
 * _doInBackground builds a fresh Course client, tests the type against each Constants code in turn
 * and stores the call's result in the matching field, which the getters then return. Any exception
 * gives FAILED, with its message kept in mError. The order reference from an order submission
 * lives in a static field, so all instances share it.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.api.Course;
import cm.hetao.peixunlianmeng.entity.AdInfo;
import cm.hetao.peixunlianmeng.entity.AlipayResultDetailInfo;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;
import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;
import cm.hetao.peixunlianmeng.entity.OrderInfo;
import cm.hetao.peixunlianmeng.entity.PointInfo;
import cm.hetao.peixunlianmeng.entity.RateInfo;
import cm.hetao.peixunlianmeng.entity.SearchCourseInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class CourseTask extends GenericTask {
	Context mContext = null;

	String mError = "";

	int mType = 0;

	/**
	 * Static, so GetTrade_No returns the reference from the latest ORDER_CLASS run of any
	 * instance, or the empty string if none has run.
	 */
	static String trade_no = "";

	/***************需要得到的结果***************************************************************************/
	List<CourseDetailInfo> mClassList = new ArrayList<CourseDetailInfo>();
	CourseDetailInfo mClassInfo = new CourseDetailInfo();

	List<OrderInfo> mMyClassList = new ArrayList<OrderInfo>();
	OrderDetailInfo mMyClassInfo = new OrderDetailInfo();

	List<CourseDetailInfo> mMyClassNearList = new ArrayList<CourseDetailInfo>();
	CourseDetailInfo mMyClassNearInfo = new CourseDetailInfo();

	List<CategoryInfo> mCategoryInfoList = new ArrayList<CategoryInfo>();

	List<AdInfo> mActivityAdList = new ArrayList<AdInfo>();

	List<PointInfo> mPointInfoList = new ArrayList<PointInfo>();

	List<RateInfo> mRateList = new ArrayList<RateInfo>();


	public CourseTask(Context context, int type) {
		super();
		this.mContext = context;
		this.mType = type;
	}

	public String getErrorMessage() {
		return mError;
	}
	public static String GetTrade_No(){
		return trade_no;
	}

	public List<CategoryInfo> getCategoryInfoList() {
		return mCategoryInfoList;
	}
	/**
	 * Returns the same list as getCategoryInfoList, because CATEGORY_LIST and SUBCATEGORY_LIST
	 * both write mCategoryInfoList.
	 */
	public List<CategoryInfo> getSubCategoryInfoList() {
		return mCategoryInfoList;
	}

	public List<AdInfo> getActivityAdListData() {
		return mActivityAdList;
	}

	/**
	 * Holds the result of either COURSE_LIST or COURSE_NEAR_LIST, since both assign mClassList.
	 */
	public List<CourseDetailInfo> getActivityListData() {
		return mClassList;
	}

	public CourseDetailInfo getClassInfoData() {
		return mClassInfo;
	}

	public List<PointInfo> getPointInfoListData() {
		return mPointInfoList;
	}

	public List<RateInfo> getRateInfoList() {
		return mRateList;
	}


	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {
			Course api = new Course();
			// Inputs come only from params[0]. An object of the wrong type under "item" or
			// "itemid" fails its cast, and the task then returns FAILED.
			if (mType == Constants.COURSE_LIST)
				mClassList = api.getCourseList(((SearchCourseInfo) params[0]
						.get("item")), params[0].getInt("page"));
			if (mType == Constants.COURSE_NEAR_LIST)
				mClassList = api.getCourseNearList(
						params[0].getString("lng"),
						params[0].getString("lat"));
			if (mType == Constants.COURSE_DETAI)
				mClassInfo = api
						.getClassItemInfo(params[0].getInt("itemid"));

			if (mType == Constants.AD_LIST)
				mActivityAdList = api.getActivityAdList();
			if (mType == Constants.ORDER_CLASS)
				trade_no = api.submitActivityOrderList((
						(OrderDetailInfo) params[0].get("itemid")));

			if (mType == Constants.CATEGORY_LIST)
				mCategoryInfoList = api.getCategoryList();

			if (mType == Constants.SUBCATEGORY_LIST)
				mCategoryInfoList = api.getSubCategoryList(params[0].getInt("category_id"));

			// ALIPAY_RESULT and EVALUATE_ADD keep no result, so OK only means that the call
			// returned without throwing.
			if (mType == Constants.ALIPAY_RESULT)
				api.submitAlipayResult(((AlipayResultDetailInfo) params[0]
						.get("item")));
			
			if (mType == Constants.EVALUATE_LIST)
				mRateList = api.getCourseRateList(params[0].getInt("id"));

			if (mType == Constants.EVALUATE_ADD)
				api.SubmitRate(((RateInfo) params[0].get("info")));
		} catch (Exception e) {
			mError = e.getMessage();
			return TaskResult.FAILED;

		}
		return TaskResult.OK;
	}
}
