/*
 * Login screen that checks the entered credentials through a background UserAccountTask and then
 * routes the user onward. onCreate reads the "type" extra into mType, binds the views through
 * findViewTitle and pre-fills any stored credentials. A login click validates the two fields and
 * passes them, with the save-password flag from the checkbox, to the task. mLoginListener then
 * uses mType to either return RESULT_OK to the caller or open MainActivity.
 */
package cm.hetao.peixunlianmeng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanravex.util.Tools;
import com.lanravex.util.VersionUpdate;

public class LoginActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private EditText mtxtusername = null;
	@SuppressWarnings("unused")
	private EditText mtxtpassword = null;
	@SuppressWarnings("unused")
	private CheckBox mcheckSavePassword = null;
	@SuppressWarnings("unused")
	private TextView mtxtLogin = null;
	@SuppressWarnings("unused")
	private TextView mtxtuserreg = null;
	@SuppressWarnings("unused")
	private TextView mtxtforgetpass = null;
	/**
	 * Holds the "type" extra, and -1 means none was given. In that case the top bar is hidden, a
	 * stored session skips the form, and a successful login opens MainActivity.
	 */
	private int mType = -1;
	private boolean isnetwork = false;
	private int netStatus = 0;
	@SuppressWarnings("unused")
	private final int requestCode = 1500;
	@SuppressWarnings("unused")
	private String tag = "登录界面";
	@SuppressWarnings("unused")
	private boolean isSavePassWord = true;

	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_login);
		setCaption("登录");
		setStyle(STYLE_BACK);
		// Must run after setContentView, because it looks up views in activity_login and fills
		// them.
		findViewTitle();
		mType = getIntent().getIntExtra("type", -1);
		if (mType == -1) {
			setTopVisble(false);
			// A nonzero stored user id together with a non-empty token counts as an active
			// session, so the form is closed and MainActivity is opened at once.
			if (MyApplication.getLoginUserId() != 0
					&& !MyApplication.getToken().equals("")) {
				finish();
				openActivity(MainActivity.class);
			}

		}

		MyApplication.DEBUG = true;// 是否调试
		// Any positive status from Tools.checkNet counts as online and triggers the version check,
		// while zero or a negative status skips it.
		netStatus = Tools.checkNet(this);
		isnetwork = netStatus > 0;
		if (isnetwork) {
			new VersionUpdate(mContext).check();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is examined, so a RESULT_OK from any launched screen opens MainActivity
		// and every other code shows the failure caption.
		switch (resultCode) {

		case RESULT_OK:
			openActivity(MainActivity.class);
			break;

		default:
			setCaption("验证密码失败");
			// finish() is posted 1300 ms later instead of sleeping on the main thread, so the new
			// caption is drawn and shows until the screen closes.
			getWindow().getDecorView().postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 1300);
			break;
		}

	}

	/**
	 * 绑定标题
	 */
	public void findViewTitle() {
		mtxtusername = (EditText) findViewById(R.id.txtusername);
		mtxtpassword = (EditText) findViewById(R.id.txtpassword);
		mtxtforgetpass=(TextView) findViewById(R.id.txtforgetpass);
		mtxtuserreg=(TextView) findViewById(R.id.txtuserreg);		
		mcheckSavePassword = (CheckBox) findViewById(R.id.checkSavePassword);
		mtxtLogin = (TextView) findViewById(R.id.txtLogin);
		mtxtLogin.setOnClickListener(new clicked());
		
		mtxtforgetpass.setOnClickListener(new clicked());
		mtxtuserreg.setOnClickListener(new clicked());
		
		// An empty stored user name leaves the fields blank and the checkbox in its layout state,
		// while isSavePassWord keeps its initial true either way.
		if (!MyApplication.getUserName().equals("")) {
			mcheckSavePassword.setChecked(true);
			mtxtusername.setText(MyApplication.getUserName());
			mtxtpassword.setText(MyApplication.getPassword());
		}
		// The listener is attached after setChecked(true), so the pre-fill does not trigger it.
		mcheckSavePassword.setOnCheckedChangeListener(listener);
		
		
	}
	/**
	 * 监听事件
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.checkSavePassword:
				isSavePassWord = isChecked;
				break;

			default:
				break;
			}
		}
	};

	/**
	 * A separate instance of this handler is created for each of the login, forgot-password and
	 * register views, and each click is dispatched by comparing view ids.
	 */
	public class clicked implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == mtxtLogin.getId()) {
				// Input is trimmed before the empty check, so a field holding only spaces stops
				// the login with a toast before any task starts.
				String username = mtxtusername.getText().toString().trim();
				if (username.equals("")) {
					showToastText("用户名不能为空!");
					return;
				}
				String password = mtxtpassword.getText().toString().trim();
				if (password.equals("")) {
					showToastText("请输入密码!");
					return;
				}
				
				login(username, password, isSavePassWord);

			}
			if (v.getId() == mtxtforgetpass.getId()) {
				openActivity(ForgetPasswordActivity.class);
			}
			
			if (v.getId() == mtxtuserreg.getId()) {
				openActivity(UserRegActivity.class);
			}			
			
		}
	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 */
	private void login(String username, String password,boolean isSavePassWord) {
		// The task is created with KEY_TYPE_AUTH and receives the credentials and save flag as
		// TaskParams, and it reports back through mLoginListener.
		UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_AUTH);
		TaskParams param = new TaskParams();
		param.put("username", username);
		param.put("password", password);
		param.put("savepassword",isSavePassWord);
		task.setListener(mLoginListener);
		task.execute(param);
	}

	private TaskListener mLoginListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			// Paired with mLoading.done() in onPostExecute, which runs on both success and
			// failure.
			mLoading.start("正在登录中...");

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			UserAccountTask myTask = (UserAccountTask) task;
			if (result == TaskResult.OK) {
				showToastText("验证成功");
				// For example, mType 1 returns RESULT_OK and closes the screen, while mType -1 or
				// 2 closes it and opens MainActivity.
				if (mType != -1&& mType!=2) {
					setResult(RESULT_OK);
					finish();
				} else {
					finish();
					openActivity(MainActivity.class);
				}

			} else {
				// On failure the form stays open with its input, and the task's own error message
				// is shown.
				showToastText(myTask.getErrorMessage());
			}
			mLoading.done();

		}

	};


}
