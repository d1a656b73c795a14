/*
 * Shows the signed-in user's profile and links to screens that edit the student details, the
 * Alipay details and the password. The profile is fetched by the login user id on every onResume,
 * so changes made on those screens appear when the user returns. On success the listener fills the
 * text views, then mixes local session values into the fetched UserInfo and hands it to
 * UserAccount.syncDetail. A "timeout" error shows a not-logged-in warning dialog instead of
 * opening the login screen.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.api.UserAccount;
import cm.hetao.peixunlianmeng.entity.UserInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

public class MyInfoActivity extends BaseActivity {
    
    private TextView mtxtAccount = null;
    private TextView mtxtStudentName = null;
    private TextView mtxtIDCard = null;
    private TextView mtxtTelByOne = null;
    private TextView mtxtTelByTwo = null;
    private TextView mtxtTelByThr = null;
    private TextView mtxtpayAccount = null;
    private TextView mtxtPayName = null;
    private RelativeLayout mrelStudentInfo = null;
    private RelativeLayout mrelPayFor = null;
    private RelativeLayout mrelAlterPwd = null;
    /**
     * Null until the first successful load; each later load replaces it.
     */
    private UserInfo mUserinfo = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_info);
        setCaption("我的资料");
        setStyle(STYLE_BACK);
        findViews();
    }
    
    private void findViews() {
        mtxtAccount = (TextView)findViewById(R.id.txtAccount);
        mtxtStudentName = (TextView)findViewById(R.id.txtStudentName);
        mtxtIDCard = (TextView)findViewById(R.id.txtIDCard);
        mtxtTelByOne= (TextView)findViewById(R.id.txtTelByOne);
        mtxtTelByTwo= (TextView)findViewById(R.id.txtTelByTwo);
        mtxtTelByThr = (TextView)findViewById(R.id.txtTelByThr);
        mtxtpayAccount = (TextView)findViewById(R.id.txtPayAccount);
        mtxtPayName = (TextView)findViewById(R.id.txtPayName);
        mrelStudentInfo = (RelativeLayout) findViewById(R.id.relStudentInfo);
        mrelPayFor = (RelativeLayout) findViewById(R.id.relPayFor);
        mrelAlterPwd = (RelativeLayout) findViewById(R.id.relAlterPwd);
        // Each row gets its own OnItemClicked instance, which tells the rows apart by view id.
        mrelStudentInfo.setOnClickListener(new OnItemClicked());
        mrelPayFor.setOnClickListener(new OnItemClicked());
        mrelAlterPwd.setOnClickListener(new OnItemClicked());
    }
    
    @Override
    public void onResume() { 
        // Loading here rather than in onCreate refreshes the fields each time the user comes back
        // from an edit screen; onCreate has already bound the views before the first onResume.
        loadDataByUserinfo();
        super.onResume();
    }
    
    private void loadDataByUserinfo() {
        UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_INFODETAIL);
        task.setListener(mLoadDataUserinfoListener);
        TaskParams params = new TaskParams();
        // The request is keyed by the session's login user id, not by anything in the intent.
        params.put("id", MyApplication.getLoginUserId());
        task.execute(params);
    }
    
    /**
     * Runs once per onResume load, showing the indicator before the request and dismissing it
     * after the result is handled.
     */
    protected TaskListener mLoadDataUserinfoListener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("读取信息中...");
        }
        
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            UserAccountTask myTask = (UserAccountTask) task;
            
            // After showing the fetched fields, it overwrites id, user name, token, password and
            // order count with the local session values before syncing, so these are kept locally.
            if (result == TaskResult.OK) {
                mUserinfo = myTask.getUserInfo();
                mtxtAccount.setText(mUserinfo.getmUserName());
                mtxtIDCard.setText(mUserinfo.getID_number());
                mtxtTelByOne.setText(mUserinfo.gettel1());
                mtxtTelByThr.setText(mUserinfo.gettel3());
                mtxtTelByTwo.setText(mUserinfo.gettel2());
                mtxtPayName.setText(mUserinfo.getalipay_name());
                mtxtStudentName.setText(mUserinfo.getstudent_name());
                mtxtpayAccount.setText(mUserinfo.getalipay_username());

                mUserinfo.setId(MyApplication.getLoginUserId());
                mUserinfo.setmUserName(MyApplication.getUserName());
                mUserinfo.setToken(MyApplication.getToken());
                mUserinfo.setPassword(MyApplication.getPassword());
                mUserinfo.setordercount(MyApplication.getOrderCount());
                // The views were filled before the overrides, so the account field shows the
                // server's user name even though the synced object carries the session's.
                new UserAccount().syncDetail(mUserinfo);
                
            } else if(myTask.getErrorMessage().equals("timeout")){                    
            	 // Dismissing the dialog only closes it; the screen stays open with whatever it
            	 // showed before.
            	 new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                 .setTitleText("您还未登录，不能查看")
                 .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                     @Override
                     public void onClick(SweetAlertDialog sDialog) {
                         sDialog.cancel();
                     }
                 })
                 .show();
            }else {
                    showToastText(myTask.getErrorMessage());
            }
            // Called on every branch, so the loading indicator from onPreExecute is dismissed.
            mLoading.done();
        }
    };
    
    /**
     * Maps the three clickable rows to their edit screens; a view with any other id falls through
     * the switch and nothing happens.
     */
    private class OnItemClicked implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
              case R.id.relStudentInfo:
                  Intent intent = new Intent(MyInfoActivity.this, ModiStudentInfoActivity.class);
                  startActivity(intent);
                  break;
              case R.id.relPayFor:
                  Intent intent2 = new Intent(MyInfoActivity.this, ModiAlipayInfoActivity.class);
                  startActivity(intent2);
                  break;
              case R.id.relAlterPwd:
                  Intent intent3 = new Intent(MyInfoActivity.this, ChangePasswordActivity.class);
                  startActivity(intent3);
                  break;                      
                  
              }
            }
    }   
}
