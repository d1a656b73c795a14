/*
 * Lets the user edit the Alipay name and account held in the UserInfo from
 * MyApplication.getUserInfo. If no UserInfo is available, onCreate shows a toast and leaves
 * through onBack; otherwise findViews fills both fields from it. Tapping the confirm view copies
 * the trimmed values into that UserInfo and submits the whole object with a UserAccountTask of
 * type KEY_TYPE_MODIBANK. The listener shows a success dialog whose confirm button closes the
 * screen, sends a "timeout" failure to LoginActivity, and shows any other error as a toast.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.UserInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;

/**
 * 支付宝信息修改
 * 
 */
public class ModiAlipayInfoActivity extends BaseActivity
{   
    //两个输入框
    private EditText malipay_name=null;//支付宝姓名    
    private EditText malipay_username=null;//支付宝账号    
    private TextView txtok=null;
    
    /**
     * Selects which UserAccountTask operation the submit runs.
     */
    private int MODITYPE=UserAccountTask.KEY_TYPE_MODIBANK;
    
    private UserInfo mUserinfo=null;
 
  
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_modi_alipay_info);
        setCaption("支付宝信息修改");
        setStyle(STYLE_BACK);        
        mUserinfo=MyApplication.getUserInfo();
        // The return skips findViews, because findViews reads from mUserinfo when it fills the
        // fields.
        if(mUserinfo==null)
        {
            showToastText("参数错误，无法修改");
            onBack();
            return;
        }  
        findViews();
    }

    private void findViews()
    {
        
        malipay_name=(EditText)findViewById(R.id.alipay_name);       
        malipay_username=(EditText)findViewById(R.id.alipay_username);
        
        
        // The confirm control is the view with id txtReg, the same id the student-info form uses.
        txtok=(TextView)findViewById(R.id.txtReg);
        txtok.setOnClickListener(new clicked());
        
        //初始信息
        malipay_name.setText(mUserinfo.getalipay_name());
        malipay_username.setText(mUserinfo.getalipay_username());
        
    }    
    
    /**
     * 提交信息返回监听
     */
    private TaskListener mModiInfoListener = new TaskAdapter()
    {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result)
        {
            UserAccountTask myTask = (UserAccountTask) task;
            if(result == TaskResult.OK)
            { 
                new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("提示")
                .setContentText("修改成功")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {                       
                    public void onClick(SweetAlertDialog sDialog) {
                        //关闭当前界面
                        finish();
                        sDialog.cancel();
                    }
                })
                .show();
            }
            else
            {   
                // On a "timeout" error, a toast is shown and LoginActivity is opened with type 1;
                // this activity is not finished and stays open.
                if(myTask.getErrorMessage().equals("timeout"))
                {   
                    //Token过期
                    showToastText("您的访问权限已经过期，请重新登录");   
                    //跳到登陆界面
                    Intent intent=new Intent();
                    intent.putExtra("type", 1);
                    openActivity(intent, LoginActivity.class);
                }
                else
                {
                    showToastText(myTask.getErrorMessage());   
                }                
            }
            mLoading.done();
        }
        @Override
        public void onPreExecute(GenericTask task)
        {
            mLoading.start("正在处理中...");
        }
        
    };
    
    public class clicked implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Compares ids with txtok, so only the confirm view starts a submit.
            if(view.getId() == txtok.getId())
            {
                // The values are only trimmed, not validated: empty strings are accepted and sent.
                // They are written into mUserinfo before the request, so that object keeps the
                // edits even if the request fails.
                String alipay_name = malipay_name.getText().toString().trim();
                mUserinfo.setalipay_name(alipay_name);
                
                String alipay_username = malipay_username.getText().toString().trim();
                mUserinfo.setalipay_username(alipay_username);
                
                UserAccountTask task = new UserAccountTask(mContext, MODITYPE);
                TaskParams param = new TaskParams();                
                // The whole UserInfo object is sent under the key "Userinfo", not just the two
                // edited fields.
                param.put("Userinfo", mUserinfo);
                task.setListener(mModiInfoListener);
                task.execute(param);               
            }          
        }
    }
}
