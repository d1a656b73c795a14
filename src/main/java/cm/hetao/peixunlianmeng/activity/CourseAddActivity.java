/*
 * Lets a user join a course by loading the course, prefilling student and contact fields from the
 * stored profile, checking the form and submitting an order. onCreate reads the course id from the
 * intent. If the app's order count is zero, it first runs an account task and loads the course
 * only when that task succeeds; otherwise it loads the course at once. The course load sets the
 * shared `item` and part of the `info` order, which the submit button completes with form values
 * and the price before a confirmation dialog sends it. After a successful submit, the returned
 * trade number goes into the order and pay mode 0 starts an AliPay payment. All three task
 * listeners treat an error message of "timeout" by opening the login screen with type 1, and show
 * any other error as a toast.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;
import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;
import cm.hetao.peixunlianmeng.entity.UserInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.CourseTask;
import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.AliPay;
import com.lanravex.util.Common;

/**
 * 加入课程
 */
public class CourseAddActivity extends BaseActivity {
	private TextView mtxtPrice = null;// 价格
	private TextView mtxtInPrice = null;// 原价
	private TextView mtxtDiscount = null;// 折扣
	private TextView mtxtClassName = null; // 班级
	private EditText metStudentName = null; // 生姓名
	private EditText metAIDCard = null; // 身份证号
	private EditText metLinkWayOne = null; // 联系方式
	private EditText metLinkWayTwo = null; // 联系方式
	private EditText metLinkWayThr = null; // 联系方式
	private RadioGroup radioGroupTutorials;
	private RadioButton radioBtn1;
	private RadioButton radioBtn2;
	private TextView mtxt_bfo_item_send = null; // 提交订单

	/**
	 * One order object that the radio listener, the submit click and the course load all write
	 * into; repeated submits reuse and overwrite it.
	 */
	private OrderDetailInfo info = new OrderDetailInfo();
	private CourseDetailInfo item = null; // 课程
	/**
	 * -1 means the intent carried no id, which makes onCreate close the screen.
	 */
	private int mId = -1; // ID
	private UserInfo mUserinfo = null;

	/**
	 * 创建时执行方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载所有用到的activity
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_class_add); // 设置xml布局
		setCaption("提交课程");
		setStyle(STYLE_BACK);

		findViews(); // 完成组件查找
		mId = getIntent().getIntExtra("id", -1);
		if (mId == -1) {
			showToastText("参数错误，无法继续");
			onBack();
			return;
		}
		// With a zero order count the course is loaded only from the refresh task's success
		// branch, so if that task fails, item stays null and the submit button does nothing.
		if (MyApplication.getOrderCount() == 0) {
			UpdateDiscount();
		} else
			loadITEM();
	}

	private void initview() {
		
		mUserinfo = MyApplication.getUserInfo();
		// Any exception, such as a null cached profile, stops filling at that field and leaves the
		// remaining fields as they were.
		try {
			metStudentName.setText(mUserinfo.getstudent_name());
			metAIDCard.setText(mUserinfo.getID_number());
			metLinkWayOne.setText(mUserinfo.gettel1());
			metLinkWayTwo.setText(mUserinfo.gettel2());
			metLinkWayThr.setText(mUserinfo.gettel3());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查找组件
	 */
	private void findViews() {
		mtxtPrice = (TextView) findViewById(R.id.txtPrice);
		mtxtInPrice = (TextView) findViewById(R.id.txtInPrice);
		mtxtDiscount = (TextView) findViewById(R.id.txtDiscount);
		mtxtClassName = (TextView) findViewById(R.id.txtClassName);
		metStudentName = (EditText) findViewById(R.id.etStudentName);
		metAIDCard = (EditText) findViewById(R.id.etAIDCard);
		metLinkWayOne = (EditText) findViewById(R.id.etLinkWayOne);
		metLinkWayTwo = (EditText) findViewById(R.id.etLinkWayTwo);
		metLinkWayThr = (EditText) findViewById(R.id.etLinkWayThr);
		radioGroupTutorials = (RadioGroup) findViewById(R.id.rg_bfo_xuanzhe);
		radioBtn1 = (RadioButton) findViewById(R.id.rbPayFor);
		radioBtn2 = (RadioButton) findViewById(R.id.rbIntrgral);
		radioGroupTutorials
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The rbPayFor button maps to pay mode 0 (pay now) and any other checked
						// id maps to 1; the mode changes only when the checked button changes.
						if (checkedId == radioBtn1.getId()) {
							info.setpay_mode(0);
						} else {
							info.setpay_mode(1);
						}
					}

				});
		mtxt_bfo_item_send = (TextView) findViewById(R.id.txt_bfo_item_send);
		mtxt_bfo_item_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// Each value is stored in info as soon as its check passes, so a later failed
				// check leaves the earlier values already written.
				info.setid(mId);
				
				String studentName = metStudentName.getText().toString().trim();
				if (studentName.equals("")) {
					showToastText("姓名不能为空!");
					return;
				}
				info.setstudent_name(studentName);
				String id_card = metAIDCard.getText().toString().trim();
				if (id_card.equals("")) {
					showToastText("身份证不能为空!");
					return;
				}
				info.setID_number(id_card);
				String tel1 = metLinkWayOne.getText().toString().trim();
				if (tel1.equals("")) {
					showToastText("输入的联系方式1不能为空!");
					return;
				} else if (!Common.isMobileNO(tel1) && !Common.isTelNO(tel1)) {
					showToastText("输入的联系方式1有误!");
					return;
				}
				info.settel1(tel1);
				String tel2 = metLinkWayTwo.getText().toString().trim();
				if (!tel2.equals("") && !Common.isMobileNO(tel2)
						&& !Common.isTelNO(tel2)) {
					showToastText("输入的联系方式2有误!");
					return;
				}
				info.settel2(tel2);
				String tel3 = metLinkWayThr.getText().toString().trim();
				if (!tel3.equals("") && !Common.isMobileNO(tel3)
						&& !Common.isTelNO(tel3)) {
					showToastText("输入的联系方式3有误!");
					return;
				}
				info.settel3(tel3);
				// item is set only after the course load succeeds; before that, or after a failed
				// load, there is no price to submit, so the tap does nothing.
				if (item == null) {
					return;
				}
				// The amount is the course price shown on screen; the struck-through original
				// price is display only.
				info.setamount(item.getPrice());
				AddMessage();
				
			}
		});
	}
	/**
	 * Only the confirm button calls addInfo; both buttons close the dialog, so cancelling leaves
	 * the filled order unsent.
	 */
	private void  AddMessage() {
		new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
		.setTitleText("提醒")
		.setContentText("确认要提交么，提交后将不可再修改")
		.setConfirmText("提交")
		.setConfirmClickListener(
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(
							SweetAlertDialog sDialog) {
						addInfo();
						sDialog.cancel();
					}
				})
		.setCancelText("不提交")
		.showCancelButton(true)
		.setCancelClickListener(
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(
							SweetAlertDialog sDialog) {
						sDialog.cancel();
					}
				}).show();
	}
	/**
	 * 刷新折扣
	 * */
	private void UpdateDiscount() {
		// No parameters are passed, and this task's onPreExecute starts no loading indicator,
		// although its onPostExecute still calls done.
		UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_ORDER_NUM);
		task.setListener(mUpdateDiscount);
		TaskParams params = new TaskParams();
		task.execute(params);
	}

	// 刷新折扣完成后的监听器
	protected TaskListener mUpdateDiscount = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			UserAccountTask myInfo = (UserAccountTask) task;

			if (result == TaskResult.OK) {
				// The course load is chained here, so it never starts before the account task has
				// finished successfully.
				loadITEM();
			} else {
				// "timeout"出现异常，提示重新登录
				if (myInfo.getErrorMessage().equals("timeout")) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					openActivity(intent, LoginActivity.class);
				} else {
					showToastText(myInfo.getErrorMessage());
				}
			}
			mLoading.done();
		}

		// 预处理方法
		@Override
		public void onPreExecute(GenericTask task) {}
	};

	// 提交订单完成后的监听器
	protected TaskListener mAddInfo = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			CourseTask myInfo = (CourseTask) task;

			if (result == TaskResult.OK) {
				// The trade number is read from a static on CourseTask rather than from this task
				// instance.
				info.setno(CourseTask.GetTrade_No());
				// Pay mode 1 ends with the order submitted and no payment step started here.
				if (info.getpay_mode() == 0) {
					new AliPay(mContext, info).pay();
				}

			} else {
				// "timeout"出现异常，提示重新登录
				if (myInfo.getErrorMessage().equals("timeout")) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					openActivity(intent, LoginActivity.class);
				} else {
					showToastText(myInfo.getErrorMessage());
				}
			}
			mLoading.done();
		}

		// 预处理方法
		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("提交订单中...");
		}
	};

	private void addInfo() {
		CourseTask task = new CourseTask(mContext, Constants.ORDER_CLASS);
		task.setListener(mAddInfo);
		TaskParams params = new TaskParams();
		// 订单信息
		params.put("itemid", info);
		task.execute(params);
	}

	// 读取数据完成后的监听器
	protected TaskListener mLoadListListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			CourseTask myTask = (CourseTask) task;

			if (result == TaskResult.OK) {
				// Setting item here is what enables the submit button to build and send the order.
				item = myTask.getClassInfoData();
				info.setschool_text(item.getSchool_name());
				info.setproduct_text(item.getName());
				mtxtClassName.setText("课程名称：" + item.getName());
				mtxtPrice.setText("金额：￥" + item.getPrice());
				// The original price is shown only when the discount equals exactly 0.9, and it is
				// derived by dividing the discounted price; for example, a price of 90 gives 90 /
				// 0.9 = 100, shown struck through.
				if (MyApplication.DISCOUNT == 0.9) {
					mtxtDiscount.setVisibility(View.VISIBLE);// 显示折扣和原价
					mtxtInPrice.setVisibility(View.VISIBLE);
					// OR-ing keeps the paint's existing flags and adds strikethrough.
					mtxtInPrice.getPaint().setFlags(mtxtInPrice.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
					mtxtInPrice.setText("￥" + Common.FormatDouble(
							item.getPrice() / 0.9));
				}
				// Fields are prefilled only after a successful course load, so the profile values
				// never appear on a screen that has no course.
				initview();
			} else {
				// "timeout"出现异常，提示重新登录
				if (myTask.getErrorMessage().equals("timeout")) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					openActivity(intent, LoginActivity.class);
				} else {
					showToastText(myTask.getErrorMessage());
				}
			}
			mLoading.done();
		}

		// 预处理方法
		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("读取信息中...");
		}
	};

	private void loadITEM() {
		// COURSE_DETAI selects the detail request; the result is read back through
		// getClassInfoData in mLoadListListener.
		CourseTask task = new CourseTask(mContext, Constants.COURSE_DETAI);
		task.setListener(mLoadListListener);
		TaskParams params = new TaskParams();
		// 课程ID
		params.put("itemid", mId);
		task.execute(params);
	}

}
