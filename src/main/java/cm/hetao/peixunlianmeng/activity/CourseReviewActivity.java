/*
 * Lets the user rate and write a review for the product whose id comes in the intent, and submits
 * it only after a confirmation dialog. The submit click copies the id, the trimmed text and the
 * star count into the shared RateInfo. addITEM sends that object through a background task. The
 * listener closes the screen on success, opens the login screen when the error is "timeout", and
 * otherwise shows the error.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.RateInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.CourseTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

public class CourseReviewActivity extends BaseActivity {
	private RatingBar mRating;//评分
	private TextView mtxtGrade;//显示的分数
	private EditText metContent;//评论
	private TextView mtxtSubmit;//提交按钮
	/**
	 * Stays -1 until onCreate reads the "product_id" extra, and a missing extra keeps it at -1.
	 */
	private int mId = -1;
	/**
	 * Filled on each submit click and read by addITEM when the user confirms.
	 */
	RateInfo info=new RateInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(CourseReviewActivity.this);
		setContentView(R.layout.activity_review);
		setStyle(STYLE_BACK);
		setCaption("评价");
		// The extra must be present; -1 shows an error and leaves.
		mId = getIntent().getIntExtra("product_id", -1);
		if (mId == -1) {
			showToastText("参数错误，无法修改");
			onBack();
			return;
		}
		findView();
	}
	
	private void findView(){
		mRating=(RatingBar)findViewById(R.id.Rating);
		mtxtGrade=(TextView)findViewById(R.id.txtGrade);
		metContent=(EditText)findViewById(R.id.etContent);
		mtxtSubmit=(TextView)findViewById(R.id.txtSubmit);
		//设置评价内容的点击监听
		metContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shows the current stars as text, e.g. a rating of 3.5 shows "3.5分".
				mtxtGrade.setText((mRating.getRating())+"分");
			}
		});
		//设置提交点击监听
		mtxtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mtxtGrade.setText((mRating.getRating())+"分");
				
				info.setid(mId);
				String content=metContent.getText().toString().trim();
				// Empty or whitespace-only text is rejected before the dialog opens, so no request
				// is sent.
				if(content.equals("")){
					showToastText("您还未输入内容");
				}else{
					info.setdescription(content);
					// The float rating goes through its string form into a double, e.g. 4.5f
					// becomes 4.5.
					double Rating=Double.parseDouble(String.valueOf(mRating.getRating()));
					info.setrating_stars(Rating);
					// The review is sent only once the user confirms; "不提交" leaves the user on
					// the page with nothing sent.
					new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("提示").setContentText("您要提交评论吗？")
							.setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									addITEM();
									sDialog.cancel();
								}
							}).setCancelText("不提交").showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.cancel();

								}
							}).show();
				}
			}
		});
	}
	
	private void addITEM() {
		// Uses the EVALUATE_ADD request type and sends the filled RateInfo under the key "info".
		CourseTask task = new CourseTask(mContext, Constants.EVALUATE_ADD);
		task.setListener(mLoadListListener);
		TaskParams params = new TaskParams();
		params.put("info", info);
		task.execute(params);
	}
	
	private TaskListener mLoadListListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("信息提交中......");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			CourseTask myTask = (CourseTask) task;
			if (result == TaskResult.OK) {
				// The review was sent after the user confirmed, so the screen closes.
				CourseReviewActivity.this.finish();
			} else if (myTask.getErrorMessage().equals("timeout")) {
				// A "timeout" message is taken as an expired session, and the user is sent to
				// LoginActivity with type 1.
				showToastText("您的访问权限已经过期，请重新登录");
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				openActivity(intent, LoginActivity.class);
			} else {
				showToastText(myTask.getErrorMessage());
			}
			// Closes the dialog started in onPreExecute on every outcome.
			mLoading.done();

		}
	};
}
