/*
 * Shows one course's details, fetched by the integer id passed in the launching intent, and lets
 * the user favourite it, apply for it, read reviews, call the school or open its map. onCreate
 * checks the id, binds the views and then starts a CourseTask, whose callback fills the views and
 * records item and mCollectionId. The favourite button, ChangeCollection and its callback share
 * ChangeState and mCollectionId, so each toggle works out its request from the result of the
 * previous load or cancel.
 */
package cm.hetao.peixunlianmeng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;

import com.lanravex.task.CourseTask;
import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.BitmapManager;
import com.lanravex.util.Common;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseActivity {
	/**
	 * Course id from the intent; -1 means the extra was absent, and onCreate then closes the
	 * screen.
	 */
	private int mId = -1;
	private ImageView mivTel = null, mivAddress = null, mivCourse;
	private TextView mtxtNewPrice = null, mtxtOldPrice = null,
			mtxtApplyStudy = null, mtxtPeople = null, mtxtEvaluate = null;
	private TextView mtxtSchoolName = null, mtxtSchoolAddress = null,
			mtxtSchoolTel = null, mtxtClassIntroduce = null, madtitle = null;
	private RatingBar mrbRank;
	private TextView mtxtScore;
	/**
	 * Stays null until the first successful load, so click handlers that read it must check for
	 * null first.
	 */
	private CourseDetailInfo item;

	private int ChangeState = UserAccountTask.KEY_TYPE_collection_ADD;// 收藏状态 13 收藏 15 取消收藏
	/**
	 * Starts at -1, is set to the server's collection id when a load reports one above 0, and is
	 * set to 0 after a cancel succeeds, so the next tap adds the course again.
	 */
	private int mCollectionId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_class_details);
		setStyle(STYLE_BACK);
		setCollect();
		setCaption("详情");
		// -1 is the default when the "id" extra is missing, which matches the guard just below.
		mId = getIntent().getIntExtra("id", -1);

		if (mId == -1) {
			showToastText("参数错误，无法修改");
			onBack();
			return;
		}

		// The views must be bound before loadITEM, because its callback writes into them.
		findViews();

		loadITEM();

	}

	/**
	 * find view by id
	 */
	@SuppressLint("NewApi")
	private void findViews() {
		mivTel = (ImageView) findViewById(R.id.ivTel);
		mivAddress = (ImageView) findViewById(R.id.ivAddress);
		mivCourse = (ImageView) findViewById(R.id.ivCourse);
		mrbRank = (RatingBar) findViewById(R.id.rbRank);
		mtxtNewPrice = (TextView) findViewById(R.id.txtNewPrice);
		mtxtOldPrice = (TextView) findViewById(R.id.txtOldPrice);
		mtxtApplyStudy = (TextView) findViewById(R.id.txtApplyStudy);
		mtxtEvaluate = (TextView) findViewById(R.id.txtEvaluate);
		mtxtSchoolName = (TextView) findViewById(R.id.txtSchoolName);
		mtxtSchoolAddress = (TextView) findViewById(R.id.txtSchoolAddress);
		mtxtSchoolTel = (TextView) findViewById(R.id.txtSchoolTel);
		mtxtClassIntroduce = (TextView) findViewById(R.id.txtClassIntroduce);
		mtxtPeople = (TextView) findViewById(R.id.txtPeople);
		mtxtScore = (TextView) findViewById(R.id.txtScore);
		madtitle = (TextView) findViewById(R.id.adtitle);

		mtxtApplyStudy.setOnClickListener(new OnItemClicked());
		mivTel.setOnClickListener(new OnItemClicked());
		mivAddress.setOnClickListener(new OnItemClicked());
		mtxtEvaluate.setOnClickListener(new OnItemClicked());
		mCollect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request is chosen from mCollectionId: positive means cancel (15), otherwise
				// collect (13).
				if (mCollectionId > 0) {
					ChangeState = UserAccountTask.KEY_TYPE_collection_Delete;

				} else {
					ChangeState = UserAccountTask.KEY_TYPE_collection_ADD;
				}
				ChangeCollection();
			}
		});
	}

	/**
	 * 收藏、取消收藏
	 */
	private void ChangeCollection() {
		// ChangeState, set by the click just before, picks both the task type here and which id
		// goes in the params below.
		UserAccountTask task = new UserAccountTask(mContext, ChangeState);
		task.setListener(mChangeCollectionListListener);
		TaskParams params = new TaskParams();
		params.put("type", 0);// 0 收藏类
		// Adding a favourite sends the course id, while cancelling sends the collection id that
		// the last load returned.
		if (ChangeState == UserAccountTask.KEY_TYPE_collection_ADD) {
			params.put("id", mId);
		} else {
			params.put("id", mCollectionId);
		}

		task.execute(params);
	}

	/**
	 * 异步回调
	 */
	protected TaskListener mChangeCollectionListListener = new TaskAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			UserAccountTask myTask = (UserAccountTask) task;
			if (result == TaskResult.OK) {
				// After an add, the screen is reloaded rather than updated in place, because only
				// the reload supplies the new collection id that a later cancel needs.
				if (ChangeState == UserAccountTask.KEY_TYPE_collection_ADD) {
					loadITEM();
				} else {
					mCollectionId = 0;
					mCollect.setImageResource(R.drawable.details_collection_2);
					showToastText("收藏已取消");
				}

			} else {
				// A "timeout" error message is treated as an expired login and sends the user to
				// LoginActivity with type 1; the load callback and the apply click use the same
				// handling.
				if (myTask.getErrorMessage().equals("timeout")) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					openActivity(intent, LoginActivity.class);
				} else {
					showToastText(myTask.getErrorMessage());
				}
			}
			// done runs on both the success and the error path, which closes the loading indicator
			// that onPreExecute opened.
			mLoading.done();
		}

		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("读取信息中...");
		}
	};

	/**
	 * 请求信息
	 */
	private void loadITEM() {
		CourseTask task = new CourseTask(mContext, Constants.COURSE_DETAI);
		task.setListener(mLoadListListener);
		TaskParams params = new TaskParams();
		params.put("itemid", mId);
		task.execute(params);
	}

	/**
	 * 异步回调
	 */
	protected TaskListener mLoadListListener = new TaskAdapter() {
		public void onPostExecute(GenericTask task, TaskResult result) {
			CourseTask myTask = (CourseTask) task;
			if (result == TaskResult.OK) {
				item = myTask.getClassInfoData();
				// A collection id above 0 means this course is already a favourite; on that path
				// mCollectionId is set and the filled icon is shown.
				if (item.getcollection_id() > 0) {
					mCollectionId = item.getcollection_id();
					mCollect.setImageResource(R.drawable.details_collection_1);
				} else {
					mCollect.setImageResource(R.drawable.details_collection_2);
				}

				mtxtOldPrice.setText("￥" + item.getGuide_price());
				// The flags are combined with OR, so the strike-through is added to the paint
				// without clearing its other flags.
				mtxtOldPrice.getPaint().setFlags(mtxtOldPrice.getPaint().getFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
				mtxtPeople.setText(Integer.toString(item.getOrder_count())
						+ "人已学习");
				mtxtSchoolName.setText("学校名称:" + item.getSchool_name());
				mtxtSchoolTel.setText("学校电话:" + item.getSchool_tel());
				mtxtSchoolAddress.setText("学校地址:" + item.getSchool_address());
				// The rating is sent to the bar as a float parsed from its string form, so its
				// text must be numeric.
				mrbRank.setRating(Float.parseFloat(item.getRating_stars()
						.toString()));
				mtxtScore.setText(item.getRating_stars() + "分");
				madtitle.setText(item.getName());
				mtxtEvaluate.setText(item.getRating_count() + "人评价");
				mtxtClassIntroduce.setText(item.getDescription());
				// Only an exact match with 0.9 takes this branch, and then the shown price is the
				// item price divided by 0.9; for example, a price of 90 gives about 100 before
				// formatting.
				if (MyApplication.DISCOUNT == 0.9) {
					mtxtNewPrice.setText("￥"
							+ Common.FormatDouble((item.getPrice() / 0.9)));
				} else {
					mtxtNewPrice.setText("￥" + item.getPrice());
				}

				// 加载图片。
				try {
					BitmapManager.INSTANCE.loadBitmap(item.getPhoto(),
							mivCourse);
				} catch (Exception e) {
					if (MyApplication.DEBUG) {
						Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG)
								.show();
					}
				}
			} else {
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

		public void onPreExecute(GenericTask task) {
			mLoading.start("读取信息中...");
		}
	};

	/**
	 * 按钮点击事件
	 */
	private class OnItemClicked implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txtApplyStudy:// 申请学习
				// A login user id of 0 is taken to mean no one is signed in, so the user is sent
				// to log in instead of applying.
				if (MyApplication.getLoginUserId() == 0) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();
					intent.putExtra("type", 1);
					openActivity(intent, LoginActivity.class);
				} else {
					Intent apIntent = new Intent(CourseDetailActivity.this,
							CourseAddActivity.class);
					// CourseAddActivity and EvaluateActivity get the same "id" extra key that this
					// screen reads.
					apIntent.putExtra("id", mId);
					startActivity(apIntent);
				}
				break;
			case R.id.txtEvaluate:// 学员评价
				Intent evIntent = new Intent(CourseDetailActivity.this,
						EvaluateActivity.class);
				evIntent.putExtra("id", mId);
				startActivity(evIntent);
				break;
			case R.id.ivTel:// 学校电话，调起系统电话，
				// This dials directly with the CALL action, using the school's number; until the
				// course has loaded there is none, and the tap does nothing.
				if (item == null)
					break;
				Intent phoneIntent = new Intent(
						"android.intent.action.CALL",
						Uri.parse("tel:"
								+ item.getSchool_tel().trim()));
				startActivity(phoneIntent);
				break;
			case R.id.ivAddress:// 学校地图位置
				Intent mapIntent = new Intent(CourseDetailActivity.this,
						SchoolMapActivity.class);
				// This needs item from a successful load; before that, item is null and the tap
				// does nothing.
				if (item == null)
					break;
				// The school coordinate is passed unchanged under "lnglat" for SchoolMapActivity
				// to read.
				mapIntent.putExtra("lnglat", item.getSchool_coord());
				startActivity(mapIntent);
				break;
			default:
				break;
			}
		}

	}

}
