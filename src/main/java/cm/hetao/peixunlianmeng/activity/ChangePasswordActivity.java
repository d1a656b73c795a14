/*
 * Lets a logged-in user change their password. onCreate loads the layout, sets the back-button
 * style, reads the user id once and wires the submit view. The click handler checks the three
 * fields in a fixed order and only then runs a change-password UserAccountTask. That task's
 * listener starts and stops the loading indicator and reports the outcome.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

public class ChangePasswordActivity extends BaseActivity {

	private EditText txtoldpassword = null;
	private EditText txtpasswordone = null;
	private EditText txtpasswordtwo = null;
	private TextView txtuserreg = null;
	private int userid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_change_password);
		setCaption("修改密码");
		setStyle(STYLE_BACK);
		userid = MyApplication.getLoginUserId();
		// A logged-out user is shown a toast and sent to LoginActivity with type 1, but this
		// screen is not finished and still wires its fields.
		if (userid == 0) {
			showToastText("您尚未登录，请登录后再进行相关操作");
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			this.openActivity(intent, LoginActivity.class);
		}
		findViewTitle();
	}

	public void findViewTitle() {
		txtoldpassword = (EditText) findViewById(R.id.txtoldpassword);
		txtpasswordone = (EditText) findViewById(R.id.txtpassword);
		txtpasswordtwo = (EditText) findViewById(R.id.txttwopassword);
		txtuserreg = (TextView) findViewById(R.id.txtReg);
		txtuserreg.setOnClickListener(new clicked());
	}

	public class clicked implements View.OnClickListener {

		public void onClick(View view) {
			// Checks run in order: old password non-empty, both new entries non-empty, length at
			// least six, entries matching. Only the first failure is reported. Input is trimmed,
			// so "12345" paired with "12345" fails on length before the match check.
			if (view.getId() == txtuserreg.getId()) {
				String oldpassword = txtoldpassword.getText().toString().trim();
				if (oldpassword.equals("")) {
					showToastText("原密码不能为空!");
				} else {
					String password = txtpasswordone.getText().toString()
							.trim();
					String password1 = txtpasswordtwo.getText().toString()
							.trim();
					if (password.equals("") || password1.equals("")) {
						showToastText("请设置密码!");
					} else {
						if (password.length() < 6)
							showToastText("密码不能低于六位!");
						else {
							if (!password.equals(password1)) {
								showToastText("两次密码不一致!");
							} else {
								// 7: 修改密码子任务
								UserAccountTask task = new UserAccountTask(
										mContext,
										UserAccountTask.KEY_TYPE_CHANGE_PASSWORD);
								TaskParams param = new TaskParams();
								// The user id captured in onCreate is sent along with the old and
								// the new password.
								param.put("user", userid);
								param.put("password", oldpassword);
								param.put("newPassword", password);
								task.setListener(mChangePasswordListener);
								task.execute(param);
							}
						}
					}
				}
			}
		}

	}

	private TaskListener mChangePasswordListener = new TaskAdapter() {
		public void onPostExecute(GenericTask task, TaskResult result) {
			UserAccountTask myTask = (UserAccountTask) task;
			// On OK, a success dialog's confirm button finishes this screen. An error message of
			// "timeout" sends the user to LoginActivity with type 1, and any other message is
			// toasted, where showToastText drops empty or "-1" text. The loading indicator is
			// closed in every branch, matching the start in onPreExecute.
			if (result == TaskResult.OK) {
				new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("提示")
						.setContentText("密码修改完成")
						.setConfirmText("确定")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							public void onClick(SweetAlertDialog sDialog) {
								ChangePasswordActivity.this.finish();
								sDialog.cancel();
							}
						}).show();
			} else if (myTask.getErrorMessage().equals("timeout")) {
				showToastText("您的访问权限已经过期，请重新登录");
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				openActivity(intent, LoginActivity.class);
			} else {
				showToastText(myTask.getErrorMessage());
			}
			mLoading.done();
		}

		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("正在处理中...");
		}
	};

}
