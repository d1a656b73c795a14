package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.Common;

import java.util.Date;

/**
 * @description 用户注册
 * Registers a new account with the mobile number as user name. The SMS code flow is the same as
 * ForgetPasswordActivity's (UserAccountTask mode 2); the registration itself is mode 4.
 */
public class UserRegActivity extends BaseActivity {
	private EditText mtxtusername = null;
	private EditText mtxtYzm = null;
	private EditText mtxtpasswordone = null;
	private EditText mtxtpasswordtwo = null;
	private EditText mtxtReferee = null;
	private TextView mbtnYzm = null;
	private TextView mtxtAgreement = null;
	private TextView mtxtuserreg = null;

	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reg);
		setCaption("注册");
		setStyle(STYLE_BACK_SET);
		// 每次发送验证码的时间
		time = new TimeCount(60000, 1000);
		findView();
	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen, so it no longer holds it or updates its button.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Each clickable view gets its own clicked instance. onClick tells them apart only by view id.
	 */
	public void findView() {
		mtxtusername = (EditText) findViewById(R.id.txtusername);
		mtxtYzm = (EditText) findViewById(R.id.txtYzm);
		mbtnYzm = (TextView) findViewById(R.id.btnYzm);
		mtxtpasswordone = (EditText) findViewById(R.id.txtpassword);
		mtxtpasswordtwo = (EditText) findViewById(R.id.txttwopassword);
		mtxtReferee = (EditText) findViewById(R.id.txtReferee);
		mtxtAgreement = (TextView) findViewById(R.id.txtAgreement);
		mtxtuserreg = (TextView) findViewById(R.id.txtReg);
		mtxtuserreg.setOnClickListener(new clicked());
		mbtnYzm.setOnClickListener(new clicked());
		mtxtAgreement.setOnClickListener(new clicked());
	}

	/**
	 * @description 发送验证码时间监听
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Makes the button clickable again. The shared limit in MyApplication is still checked on
		 * the next click.
		 */
		@Override
		public void onFinish() {//计时结束时触发
			mbtnYzm.setText(" 请求验证码 ");
			mbtnYzm.setBackgroundResource(R.drawable.registration_verification_frame);
			mbtnYzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程中显示
			mbtnYzm.setClickable(false);
			mbtnYzm.setBackgroundResource(R.color.gray);
			mbtnYzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * One listener class serves the send, agreement and register views. Each branch compares ids,
	 * so a click runs the branch of its own view.
	 */
	public class clicked implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// Sends a verification code, with the same checks and the same shared 60-second limit
			// as ForgetPasswordActivity.
			if (view.getId() == mbtnYzm.getId()) {
				String username = mtxtusername.getText().toString().trim();
				if (username.equals("")) {
					showToastText("帐号不能为空!");
					return;
				} else {
					if (!Common.isMobileNO(username)) {
						showToastText("手机不对!");
						return;
					}
				}
				if (MyApplication.SendMoblieCodePreLimitTime != null) {
					Date prtime = MyApplication.SendMoblieCodePreLimitTime;
					Date now = new Date();
					// Seconds left round down: 12500 ms since the last send gives (60000 - 12500)
					// / 1000 = 47.
					long mill = now.getTime() - prtime.getTime();
					if (mill < 60000) {
						long timenum = (60000 - mill) / 1000;
						showToastText("请在" + timenum + "秒后再次操作");
						return;
					}
				}

				// The button countdown starts before the request and runs its full minute whatever
				// the result. Only mYzmListener, on success, sets the shared limit.
				time.start();
				UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_GETVCODE);
				TaskParams param = new TaskParams();
				// The key spelling "moblie" is what UserAccountTask reads, so keep it as is.
				param.put("moblie", username);
				task.setListener(mYzmListener);
				task.execute(param);
			}
			// 注册协议
			if (view.getId() == mtxtAgreement.getId()) {
				openActivity(AgreementActivity.class);
			}
			// 注册
			if (view.getId() == mtxtuserreg.getId()) {
				String username = mtxtusername.getText().toString().trim();
				if (username.equals("")) {
					showToastText("用户名不能为空!");
				} else {
					if (!Common.isMobileNO(username)) {
						showToastText("手机不对!");
						return;
					}
					String stxtYzm = mtxtYzm.getText().toString().trim();
					if (stxtYzm.equals("")) {
						showToastText("验证码不能为空!");
					} else {
						String password = mtxtpasswordone.getText().toString().trim();
						String password1 = mtxtpasswordtwo.getText().toString().trim();
						// Both fields are trimmed first, so "abc123 " and "abc123" count as the
						// same password.
						if (password.equals("") || password1.equals("")) {
							showToastText("请设置密码!");
						} else {
							// The length is of the trimmed text, so spaces at either end do not
							// count toward the six.
							if (password.length() < 6) {
								showToastText("密码不能低于六位!");
							} else {
								if (!password.equals(password1)) {
									showToastText("两次密码不一致!");
								} else {
									// The referee is optional; an empty one is sent as "".
									String referee = mtxtReferee.getText().toString().trim();
									// Mode 4 of UserAccountTask registers. Mode 2 sends the code.
									UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_REGISTER);
									TaskParams param = new TaskParams();
									param.put("username", username);
									param.put("password", password);
									param.put("referee", referee);
									param.put("vcode", stxtYzm);

									task.setListener(mRegisterListener);
									task.execute(param);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * @description 监听注册是否成功
	 */
	private TaskListener mRegisterListener = new TaskAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// This listener is only set on UserAccountTask instances, so the cast holds.
			UserAccountTask myTask = (UserAccountTask) task;
			// The loading state ends before either outcome is shown.
			mLoading.done();
			if (result == TaskResult.OK) {
				// As in ForgetPasswordActivity, a successful use of the code restarts the
				// 60-second send limit.
				MyApplication.SendMoblieCodePreLimitTime = new Date();
				showToastText("注册成功");
				// Back to the login screen, which opened this one.
				finish();
			} else {
				showToastText(myTask.getErrorMessage());
			}
		}

		@Override
		public void onPreExecute(GenericTask myTask) {
			mLoading.start("正在注册...");
		}
	};
	/**
	 * @description 监听验证码是否发送成功
	 */
	private TaskListener mYzmListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			UserAccountTask myTask = (UserAccountTask) task;
			if (result == TaskResult.OK) {
				showToastText("验证码已经发送请注意查收");
				// Stored only after a successful send, so a failed send does not block a retry.
				MyApplication.SendMoblieCodePreLimitTime = new Date();
			} else {
				showToastText(myTask.getErrorMessage());
			}
			mLoading.done();
		}

		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("正在发送验证码...");
		}
	};
}
