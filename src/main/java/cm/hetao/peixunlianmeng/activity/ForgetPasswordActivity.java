/*
 * Lets a user reset a forgotten password by phone: one button requests a verification code for the
 * entered mobile number, and another sends that number, the code and a new password to the server.
 * Both requests go through UserAccountTask with different key types and separate listeners that
 * drive mLoading. Resending is throttled two ways: a 60-second TimeCount locks the code button on
 * screen, and the app-wide MyApplication.SendMoblieCodePreLimitTime blocks any request made within
 * 60 seconds of it. That time is stamped on each successful send or reset.
 */
package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lanravex.util.Common;

import java.util.Date;

/**
 * @description 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    private EditText txtusername = null;
    private EditText txtpasswordone = null;
    private EditText txtpasswordtwo = null;
    private EditText txtYzm = null;
    private TextView txtuserreg = null;
    private TextView btnYzm = null;

    /**
     * Created once in onCreate with 60 s total and 1 s steps; started on each code request that
     * passes validation.
     */
    private TimeCount time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        setCaption("忘记密码");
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

    public void findView() {
        txtusername = (EditText) findViewById(R.id.txtusername);
        txtYzm = (EditText) findViewById(R.id.txtYzm);
        btnYzm = (TextView) findViewById(R.id.btnYzm);
        txtpasswordone = (EditText) findViewById(R.id.txtpassword);
        txtpasswordtwo = (EditText) findViewById(R.id.txttwopassword);
        txtuserreg = (TextView) findViewById(R.id.txtReg);
        // Two separate clicked instances share one handler, which tells the buttons apart by view
        // id.
        txtuserreg.setOnClickListener(new clicked());
        btnYzm.setOnClickListener(new clicked());
    }

    /**
     * @description 发送验证码时间监听
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时结束时触发

            btnYzm.setText(" 请求验证码 ");
            btnYzm.setBackgroundResource(R.drawable.registration_verification_frame);
            btnYzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程中显示
            btnYzm.setClickable(false);
            btnYzm.setBackgroundResource(R.color.gray);
            // Integer division truncates, so 59400 ms left shows "59秒".
            btnYzm.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    public class clicked implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Code request path: validate the number, enforce the 60-second limit, start the
            // countdown, then send the request.
            if (view.getId() == btnYzm.getId()) {
                String username = txtusername.getText().toString().trim();
                if (username.equals("")) {
                    showToastText("帐号不能为空!");
                    return;
                } else {
                    if (!Common.isMobileNO(username)) {
                        showToastText("手机不对!");
                        return;
                    }
                }
                // null means no code or reset has succeeded yet in this process, so the limit
                // check is skipped.
                if (MyApplication.SendMoblieCodePreLimitTime != null) {
                    Date prtime = MyApplication.SendMoblieCodePreLimitTime;
                    Date now = new Date();
                    long mill = now.getTime() - prtime.getTime();
                    if (mill < 60000) {
                        // Seconds left in the window, truncated; a send 15000 ms ago gives (60000
                        // - 15000) / 1000 = 45.
                        long timenum = (60000 - mill) / 1000;
                        showToastText("请在" + timenum + "秒后再次操作");
                        return;
                    }
                }

                if (!username.equals("") && username != null) {
                    // The countdown starts before the server answers, so the button stays locked
                    // for 60 s even if the send fails.
                    time.start();
                }
                UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_GETVCODE);
                TaskParams param = new TaskParams();
                // The phone number travels under the key "moblie", spelled as given.
                param.put("moblie", username);
                task.setListener(mYzmListener);
                task.execute(param);
            }
            // 重置密码
            if (view.getId() == txtuserreg.getId()) {
                // Checks run in order and stop at the first failure: number present, number
                // format, code present, both passwords present, length at least 6, passwords
                // equal.
                String username = txtusername.getText().toString().trim();
                if (username.equals("")) {
                    showToastText("用户名不能为空!");
                } else {
                    if (!Common.isMobileNO(username)) {
                        showToastText("手机不对!");
                        return;
                    }
                    String stxtYzm = txtYzm.getText().toString().trim();
                    if (stxtYzm.equals("")) {
                        showToastText("验证码不能为空!");
                    } else {
                        String password = txtpasswordone.getText().toString().trim();
                        String password1 = txtpasswordtwo.getText().toString().trim();
                        if (password.equals("") || password1.equals("")) {
                            showToastText("请设置密码!");
                        } else {
                            // Length is measured after trimming, so "12345 " counts as 5 and is
                            // rejected.
                            if (password.length() < 6) {
                                showToastText("密码不能低于六位!");
                            } else {
                                if (!password.equals(password1)) {
                                    showToastText("两次密码不一致!");
                                } else {
                                    // Sends username, vcode and newpassword;
                                    // mResetPasswordListener handles the reply.
                                    UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_RESETPASSWORD);
                                    TaskParams param = new TaskParams();
                                    param.put("username", username);
                                    param.put("vcode", stxtYzm);
                                    param.put("newpassword", password);

                                    task.setListener(mResetPasswordListener);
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
     * @description 监听重置密码是否成功
     */
    private TaskListener mResetPasswordListener = new TaskAdapter() {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            UserAccountTask myTask = (UserAccountTask) task;
            if (result == TaskResult.OK) {
                // A successful reset also stamps the shared send time, so no new code can be
                // requested for 60 seconds afterwards.
                MyApplication.SendMoblieCodePreLimitTime = new Date();
                new SweetAlertDialog(mContext,
                        SweetAlertDialog.SUCCESS_TYPE).setTitleText("提示")
                        .setContentText("密码修改完成")
                        .setConfirmText("确定")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Confirming the dialog also finishes this screen.
                                        finish();
                                        sDialog.cancel();
                                    }
                                }).show();
            } else {
                showToastText(myTask.getErrorMessage());
            }
            mLoading.done();
        }

        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("正在重置密码...");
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
                // The limit timestamp is set only on success; a failed send leaves any earlier
                // timestamp unchanged.
                MyApplication.SendMoblieCodePreLimitTime = new Date();
            } else {
                showToastText(myTask.getErrorMessage());
            }
            // Called after both outcomes, closing the indicator opened in onPreExecute.
            mLoading.done();
        }

        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("正在发送验证码...");
        }
    };
}
