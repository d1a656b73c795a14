/*
 * Lets the user edit the student's name, ID number and three contact numbers in the UserInfo from
 * MyApplication.getUserInfo. onCreate leaves through onBack if there is no UserInfo; otherwise
 * findViews fills the five fields from it. On confirm, the fields are checked in order and the
 * first failure shows a toast and stops. Each value that passes is written into mUserinfo, and the
 * object is then submitted with a UserAccountTask of type KEY_TYPE_MODIINFO. The result handling
 * matches the Alipay form: a success dialog that closes the screen, LoginActivity on "timeout",
 * and a toast for other errors.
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
import com.lanravex.util.Common;

/**
 * 学生信息修改
 * 
 */
public class ModiStudentInfoActivity extends BaseActivity
{   
    
    //五个输入框
    private EditText mtel1 = null;   //联系方式1
    private EditText mtel3 = null;// 联系方式3
    private EditText mtel2 = null;// 联系方式2
    private EditText mID_number = null;// 身份证号
    private EditText mstudent_name = null;// 学生姓名
    private TextView txtok=null;
    
    /**
     * KEY_TYPE_MODIINFO selects the profile-update operation, as opposed to the bank-information
     * type used by the Alipay form.
     */
    private int MODITYPE=UserAccountTask.KEY_TYPE_MODIINFO;
    private UserInfo mUserinfo=null;
 
  
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_modi_student_info);
        setCaption("学习人信息修改");
        setStyle(STYLE_BACK); 
        mUserinfo=MyApplication.getUserInfo();
        // The guard must return before findViews, which reads five fields from mUserinfo.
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
        mtel1 = (EditText) findViewById(R.id.tel1);
        mtel3 = (EditText) findViewById(R.id.tel3);
        mtel2 = (EditText) findViewById(R.id.tel2);
        mID_number = (EditText) findViewById(R.id.ID_number);
        mstudent_name = (EditText) findViewById(R.id.student_name);
        
        txtok=(TextView)findViewById(R.id.txtReg);
        txtok.setOnClickListener(new clicked());
        
        //初始信息
        mtel1.setText(mUserinfo.gettel1());
        mtel3.setText(mUserinfo.gettel3());
        mtel2.setText(mUserinfo.gettel2());
        mID_number.setText(mUserinfo.getID_number());
        mstudent_name.setText(mUserinfo.getstudent_name());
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
                // On a "timeout" error, a toast is shown and LoginActivity is opened with type 1,
                // while this screen stays open behind it.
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
            if(view.getId() == txtok.getId())
            {
                //学生姓名
                String student_name = mstudent_name.getText().toString().trim();
                // The checks run in the order name, ID number, contact 1, contact 2, contact 3.
                // Values that passed are already written into mUserinfo when a later check fails:
                // for example, a valid name followed by a 17-character ID leaves the new name in
                // the object, but no request is sent.
                if(student_name.equals(""))
                {
                    showToastText("学生姓名不能为空!");
                    return;
                }
                mUserinfo.setstudent_name(student_name);
                //身份证号
                String ID_number = mID_number.getText().toString().trim();
                if(ID_number.equals(""))
                {
                    showToastText("身份证号不能为空!");
                    return;
                }
                //检查身份证号
                else if(ID_number.length() != 18 )
                {
                 showToastText("身份证号格式不对!");
                 return;
                }
                mUserinfo.setID_number(ID_number);
                //联系1
                String tel1 = mtel1.getText().toString().trim();
                
                if(tel1.equals(""))
                {
                 showToastText("联系方式1不能为空!");
                 return;
                }
                else if(!Common.isMobileNO(tel1) && !Common.isTelNO(tel1))
                {
                 showToastText("输入的联系方式1有误!");
                 return;
                }
                mUserinfo.settel1(tel1);
                //联系2
                String tel2 = mtel2.getText().toString().trim();
                // Contacts 2 and 3 are optional. An empty value skips the check and is still
                // stored, replacing whatever the profile held before.
                if(!tel2.equals(""))
                {   
                    if(!Common.isMobileNO(tel2) && !Common.isTelNO(tel2))
                    {
                 showToastText("输入的联系方式2有误!");
                 return;
                }
                }
                mUserinfo.settel2(tel2);
                //联系3
                String tel3 = mtel3.getText().toString().trim();
                if(!tel3.equals(""))
                {   
                    if(!Common.isMobileNO(tel3) && !Common.isTelNO(tel3))
                    {
                 showToastText("输入的联系方式3有误!");
                 return;
                }
                }
                mUserinfo.settel3(tel3);
                
                
                
                // This point is reached only when every check has passed. The whole UserInfo is
                // then sent under the key "Userinfo".
                UserAccountTask task = new UserAccountTask(mContext, MODITYPE);
                TaskParams param = new TaskParams();                
                param.put("Userinfo", mUserinfo);
                task.setListener(mModiInfoListener);
                task.execute(param);               
            }          
        }
    }
}
