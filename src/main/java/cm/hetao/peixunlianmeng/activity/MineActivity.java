/*
 * Builds the personal-center screen and loads the logged-in user's account details into it.
 * onCreate inflates the layout and calls findViews, which binds the rows, shows the app version
 * and gives each row a click handler. findViews then starts a UserAccountTask that fetches the
 * user's details. If that task succeeds, its listener fills in the points, balance and account
 * labels and starts a FeedbackTask, whose count goes into MyApplication.FEEDBACK_COUNT. If it
 * fails with a "timeout" error, a dialog offers LoginActivity; any other error is shown as a
 * toast. Row taps are routed by view id to other activities or to the logout confirmation.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.UserInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.FeedbackTask;
import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.Tools;

/**
 * 个人中心
 * 
 */
public class MineActivity extends BaseActivity
{   
	private TextView mPut;//我要充值
    private RelativeLayout mMyData = null;//我的资料
    private RelativeLayout mMyClass = null;//我的课程
    private RelativeLayout mMyCollect = null;//我的收藏
    private RelativeLayout mMyPoint = null;//我的积分
    
    private RelativeLayout mRelverupdate = null;//检查更新
    private RelativeLayout mRelfeedback = null;//意见反馈
    private RelativeLayout mRelset = null;//关于
    private RelativeLayout mRellogout = null;//退出登录
    private TextView mtxtversion = null;//版本号
    
    //积分金额个人账号
    private TextView mPoint=null; //积分
    private TextView mPrice=null; //金额
    private TextView mAccount=null; //个人账户
    
    /**
     * Assigned only when the detail load succeeds, so it stays null until then and after a failed
     * load.
     */
    private UserInfo mUserinfo=null;//用户信息

    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application instance, as every activity in this document
        // does at creation.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_mine);
        setCaption("个人中心");
        setStyle(STYLE_HOME);
        // Must come after setContentView, because findViewById searches the layout inflated there;
        // called earlier, every lookup would find nothing.
        findViews();
    }

    private void findViews()
    {
    	//设置
        mRelverupdate = (RelativeLayout) findViewById(R.id.verupdate);
        mRelfeedback = (RelativeLayout) findViewById(R.id.feedback);
        mRelset = (RelativeLayout) findViewById(R.id.set);
        mRellogout=(RelativeLayout)findViewById(R.id.logout);
        
        mMyClass =(RelativeLayout)findViewById(R.id.MyClass);
        mMyCollect=(RelativeLayout)findViewById(R.id.MyCollect);
        mMyPoint=(RelativeLayout)findViewById(R.id.myPoint);
        
        mMyData=(RelativeLayout)findViewById(R.id.MyData);
        
        mtxtversion=(TextView)findViewById(R.id.version);
        mPut=(TextView)findViewById(R.id.btnPut);
        
        mtxtversion.setText("版本号："+Tools.getVersionName(mContext));//版本号
        
        //监听器
        mRelverupdate.setOnClickListener(new OnItemClicked());
        mRelfeedback.setOnClickListener(new OnItemClicked());
        mRelset.setOnClickListener(new OnItemClicked());
        mRellogout.setOnClickListener(new OnItemClicked());
        mMyClass.setOnClickListener(new OnItemClicked());
        mMyCollect.setOnClickListener(new OnItemClicked());
        mMyPoint.setOnClickListener(new OnItemClicked());
        
        mMyData.setOnClickListener(new OnItemClicked());
        mPut.setOnClickListener(new OnItemClicked());
       
        //积分金额个人账号
        mPoint=(TextView)findViewById(R.id.txtIntegral);
        mPrice=(TextView)findViewById(R.id.txtNum);
        mAccount=(TextView)findViewById(R.id.txtMyAccount);
        
        // A login id of 0 is treated as "not logged in". Only then does the account label open
        // LoginActivity, with the type extra 1 that every login route in this document passes.
        if(MyApplication.getLoginUserId()==0 ){
            mAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    //跳到登陆界面
                    Intent intent=new Intent();
                    intent.putExtra("type", 1);
                    openActivity(intent, LoginActivity.class);
                }
            });
        }
        
        //加载个人资信息
        loadDataByUserinfo();
   
    }
    
    /**
     * 加载个人资料
     */
    private void loadDataByUserinfo()
    {

        // KEY_TYPE_INFODETAIL selects the detail-fetch operation of UserAccountTask. The user id
        // goes into the params under the key "id".
        UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_INFODETAIL);
        task.setListener(mLoadDataUserinfoListener);
        TaskParams param=new TaskParams();
        param.put("id", MyApplication.getLoginUserId());
        task.execute(param);

    }
    
    /**
     * 加载个人信息的监听
     */
    protected TaskListener mLoadDataUserinfoListener= new TaskAdapter()
    {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result)
        {
            UserAccountTask myTask = (UserAccountTask) task;
            if(result == TaskResult.OK)
            { 
                mUserinfo=myTask.getUserInfo();
                // Adds the units to the numbers: for example, a point value of 120 and a balance
                // of 35.5 show as "120分" and "35.5元".
                mPoint.setText(String.valueOf(mUserinfo.getpoint())+"分");
                mPrice.setText(String.valueOf(mUserinfo.getbalance())+"元");
                // The account label shows the name held by MyApplication, not a field of the
                // UserInfo that was just loaded.
                mAccount.setText(MyApplication.getUserName());
                //加载未读反馈数
                FeedbackTask countTask = new FeedbackTask(mContext, Constants.FEEDBACK_COUNT);
                countTask.setListener(mFeedbackCountListener);
                countTask.execute(new TaskParams());
            }
            else
            {   
                // The exact error message "timeout" is read as an expired login. Only in that case
                // is the user offered the login screen; every other message is shown as a toast.
                if(myTask.getErrorMessage().equals("timeout"))
                {
                    new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("是否登录")
                    .setConfirmText("去登录")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {                       
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            //跳到登陆界面
                            Intent intent=new Intent();
                            intent.putExtra("type", 1);
                            openActivity(intent, LoginActivity.class);
                        }
                    })
                    .setCancelText("不登录")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {          
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            Toast.makeText(MineActivity.this,"已取消",
                                    Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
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
            mLoading.start("读取信息中...");
        }
        
    };
    
    /**
     * 未读反馈数的监听
     */
    protected TaskListener mFeedbackCountListener = new TaskAdapter()
    {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result)
        {
            if (result == TaskResult.OK)
            {
                // The count is stored in the static application field before showFeedBackLogo is
                // called.
                MyApplication.FEEDBACK_COUNT = ((FeedbackTask) task).getCount();
                showFeedBackLogo();
            }
        }
    };
    
    //退出登录确认
    private void confirmLogout()
    {   
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
        .setTitleText("提醒")
        .setConfirmText("退出")
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {         
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();                
                
                // The session is cleared before LoginActivity is opened.
                MyApplication.userLogout();
                Intent intent=new Intent();
                intent.putExtra("type", 1);
                openActivity(intent, LoginActivity.class);
            }
        })
        .setCancelText("不退出")
        .showCancelButton(true)
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {           
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
                Toast.makeText(MineActivity.this,"已取消",
                        Toast.LENGTH_SHORT).show();
            }
        })
        .show();
    }
    
  //实现OnClickListener接口重写onClick方法（）
    private class OnItemClicked implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
            case R.id.btnPut:
            {
                Intent intentPut=new Intent();               
                openActivity(intentPut, DepositActivity.class);//我要充值
                break;
            }
            case R.id.MyData://个人信息界面
                openActivity(MyInfoActivity.class);
                break;
                
            case R.id.MyClass://我的课程界面
            {
            	Intent intentClass = new Intent();
                // Of all the screens opened here, only the course screen receives an extra: type
                // 5.
                intentClass.putExtra("type", 5);
                openActivity(intentClass, MyCourseActivity.class);
                break;
            }    
                
            case R.id.MyCollect://我的收藏界面
            {
                Intent intentCollect=new Intent();
                openActivity(intentCollect, MyCollectActivity.class);
                break;
            }                
            case R.id.myPoint://我的积分界面
            {
                Intent intentPoint=new Intent();               
                openActivity(intentPoint, MyPointActivity.class);
                break;
            }            		
            case R.id.verupdate://版本更新
                openActivity(VersionUpdateActivity.class);
                break;
            case R.id.feedback://意见反馈
                openActivity(FeedBackActivity.class);
                break;
            case R.id.set://关于
                openActivity(AboutActivity.class);
                break;
            case R.id.logout://退出登录
                confirmLogout();
                break;
            default:
                break;
            }
        }
    }
}
