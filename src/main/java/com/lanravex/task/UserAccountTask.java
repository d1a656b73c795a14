/*
 * Runs one account request in the background, picked by a KEY_TYPE code given to the constructor.
 * The requests cover login, token, verification code, password reset or change, registration,
 * paged lists, profile and bank edits, favourites, withdrawal, order count and refund.
 * _doInBackground switches on that code, reads inputs from params[0] and stores any returned data
 * in the fields the getters expose. A single UserAccount client per task does the work, and an
 * exception gives FAILED with its message in mError.
 */
package com.lanravex.task;

import android.content.Context;

import cm.hetao.peixunlianmeng.api.UserAccount;
import cm.hetao.peixunlianmeng.entity.CollectionInfo;
import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;
import cm.hetao.peixunlianmeng.entity.OrderInfo;
import cm.hetao.peixunlianmeng.entity.PointInfo;
import cm.hetao.peixunlianmeng.entity.UserInfo;
import cm.hetao.peixunlianmeng.entity.WithDrawInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class UserAccountTask extends GenericTask {

	Context mContext = null;

	String mError = "";

	UserInfo mInfo = null;

	boolean mResult = false;

	List<PointInfo> mPointInfoList = new ArrayList<PointInfo>();

	List<OrderInfo> mOrderInfoList = new ArrayList<OrderInfo>();

	List<CollectionInfo> mCollectionInfoList = new ArrayList<CollectionInfo>();
	List<WithDrawInfo> mWithDrawInfoList = new ArrayList<WithDrawInfo>();
	OrderDetailInfo mOrderDetailInfo = new OrderDetailInfo();

	int mOrderNum = 0;

	/**
	 * The codes run from 0 to 19 with no 6. A type with no matching case falls through the switch,
	 * and the task returns OK having done nothing.
	 */
	public static final int KEY_TYPE_AUTH = 0;// 登陆

	public static final int KEY_TYPE_TOKEN = 1;// token

	public static final int KEY_TYPE_GETVCODE = 2;// vcode

	public static final int KEY_TYPE_RESETPASSWORD = 3;// 重置密码

	public static final int KEY_TYPE_REGISTER = 4;// register

	public static final int KEY_TYPE_POINT_LIST = 5;// 分银子列表
	public static final int KEY_TYPE_CHANGE_PASSWORD = 7;// 修改密码
	public static final int KEY_TYPE_ORDER_LIST = 8;// 个人订单
	public static final int KEY_TYPE_ORDER_DETAIL = 9;// 订单详情
	public static final int KEY_TYPE_INFODETAIL = 10;// 个人用户信息
	public static final int KEY_TYPE_MODIINFO = 11;// 修改个人信息
	public static final int KEY_TYPE_MODIBANK = 12;// 修改个人账户信息

	public static final int KEY_TYPE_collection_ADD = 13;// 我的收藏添加
	public static final int KEY_TYPE_collection_List = 14;// 我的收藏列表
	public static final int KEY_TYPE_collection_Delete = 15;// 我的收藏删除

	public static final int KEY_TYPE_withdraw_cash_SUBMIT = 16;// 申请提现
	public static final int KEY_TYPE_withdraw_cash_LIST = 17;// 申请提现记录

	public static final int KEY_TYPE_ORDER_NUM = 18;// 个人订单数量

	public static final int KEY_TYPE_REFUND = 19;// 退款


	int mType = 0;
	/**
	 * Created along with the task, so each instance uses its own client for every call, including
	 * the getDetailFromLocal read in the password-change case.
	 */
	UserAccount api = new UserAccount();

	public UserAccountTask(Context context, int type) {
		this.mContext = context;
		this.mType = type;
	}

	public int getType() {
		return mType;
	}

	public boolean getResult() {
		return mResult;
	}

	public String getErrorMessage() {
		return mError;
	}

	public UserInfo getUserInfo() {
		return mInfo;
	}

	public List<PointInfo> getPointInfoList() {
		return mPointInfoList;
	}

	public List<OrderInfo> getOrderInfoList() {
		return mOrderInfoList;
	}

	public OrderDetailInfo getOrderDetailInfo() {
		return mOrderDetailInfo;
	}

	public List<CollectionInfo> getCollectionInfoList() {
		return mCollectionInfoList;
	}
	public List<WithDrawInfo> getWithDrawInfoList() {
		return mWithDrawInfoList;
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {
			switch (mType) {
			// Login passes "savepassword" to auth and then hands the returned user to syncDetail.
			// Afterwards getUserInfo returns that user.
			case KEY_TYPE_AUTH:
				boolean issave = params[0].getBoolean("savepassword");
				mInfo = api.auth(params[0].getString("username"),
						params[0].getString("password"),issave);
				api.syncDetail(mInfo);
				break;
			// TOKEN, INFODETAIL and ORDER_NUM read no params, so they do not touch params[0].
			case KEY_TYPE_TOKEN:// token
				api.token();
				break;
			case KEY_TYPE_GETVCODE:// 获取验证码
				api.getYZM(params[0].getString("moblie"));
				break;
			case KEY_TYPE_RESETPASSWORD:// 重置密码
				api.forgetpassword(params[0].getString("username"),
						params[0].getString("vcode"),
						params[0].getString("newpassword"));
				break;

			case KEY_TYPE_REGISTER:// 注册手机
				 api.registerMember(params[0].getString("username"),
						 params[0].getString("password"),
						 params[0].getString("referee"),
						 params[0].getString("vcode"));
				break;
			case KEY_TYPE_POINT_LIST:// 银两列表;
				// The paged lists (points, orders, favourites and withdrawals) replace their field
				// with the page returned, so an earlier page's data is not kept here.
				mPointInfoList = api.getPointInfoList(params[0].getInt("page"));
				break;
			case KEY_TYPE_ORDER_LIST:// 个人订单;
				mOrderInfoList = api.getOrderInfoList(params[0].getInt("page"));
				break;
			case KEY_TYPE_ORDER_DETAIL:// 个人订单1个;
				mOrderDetailInfo = api.getOrderDetailInfo(params[0]
						.getInt("itemid"));
				break;
			case KEY_TYPE_CHANGE_PASSWORD:// 修改密码
				// The new token and password replace the stored ones on the local record, keeping
				// later requests authenticated and the login form current after the change.
				String token_new = api.changePassword(params[0].getInt("user"),
						 params[0].getString("password"),
						 params[0].getString("newPassword"));
				// If changePassword throws, these steps never run and the local record keeps its
				// old token and password.
				mInfo = api.getDetailFromLocal();
				mInfo.setToken(token_new);
				mInfo.setPassword(params[0].getString("newPassword"));
				api.syncDetail(mInfo);
				break;
			case KEY_TYPE_INFODETAIL:// 个人用户信息
				mInfo = api.getUserinfo();
				break;
			case KEY_TYPE_MODIINFO:// 修改个人信息
				api.ModiInfo(((UserInfo) params[0].get("Userinfo")));
				break;
			case KEY_TYPE_MODIBANK:// 修改个人账户信息
				api.ModiBankInfo(((UserInfo) params[0].get("Userinfo")));
				break;
			case KEY_TYPE_collection_ADD:// 我的收藏添加
				api.AddCollectionInfo(params[0].getInt("type"), params[0].getInt("id"));
				break;
			case KEY_TYPE_collection_List:// 我的收藏信息列表
				mCollectionInfoList = api.getCollectionInfoList(params[0].getInt("type"),params[0].getInt("page"));
				break;
			case KEY_TYPE_collection_Delete:// 我的收藏删除
				api.DelCollectionInfo(params[0].getInt("id"));
				break;
			case KEY_TYPE_withdraw_cash_SUBMIT:// 申请提现
				api.Submitwithdrawcash(params[0].getDouble("amount"));
				break;
			case KEY_TYPE_withdraw_cash_LIST:// 申请提现记录
				mWithDrawInfoList = api.getWithDrawInfoList(params[0].getInt("page"));
				break;
			// The order-count request runs first and then the user info is fetched into mInfo, so
			// getUserInfo is how the caller reads the state after this run.
			case KEY_TYPE_ORDER_NUM:// 个人订单数量
				api.getOrderNum();
				mInfo = api.getUserinfo();
				break;
			case KEY_TYPE_REFUND:// 退款
				// Refund, favourite delete, the edits and withdrawal keep no result, so OK means
				// only that the call returned without throwing.
				api.Refund(params[0].getInt("id"));
				break;
			}

		} catch (Exception e) {
			mError = e.getMessage();
			return TaskResult.FAILED;

		}
		return TaskResult.OK;

	}

}
