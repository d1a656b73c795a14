/*
 * Shows one course order fetched by the order id from the launching intent, and lets the user pay
 * for it, ask for a refund, or open the course's reviews. onCreate reads the ids, binds the views,
 * then starts an order-detail task. That task's listener fills the views and, depending on the
 * order status, wires either a refund row or a pay button. The loaded order is kept in the item
 * field, which the pay button reads when tapped. A confirmed refund runs a second task whose
 * success closes the screen, and in both tasks a "timeout" error sends the user to the login
 * screen.
 */
package cm.hetao.peixunlianmeng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.AliPay;
import com.lanravex.util.BitmapManager;

public class MyCourseDetailActivity extends BaseActivity {
    /**
     * Starts as an empty order so the field is never null; the detail listener replaces it after a
     * successful load.
     */
    private OrderDetailInfo item = new OrderDetailInfo();
    /**
     * Order id from the "itemid" extra, where -1 means it was not supplied; it is sent as "itemid"
     * when loading and as "id" when refunding.
     */
    private int mId = -1;
    private TextView mtxtClassName = null;
    private TextView mtxtClassIntroduce = null;
    private TextView mtxtMemberPrice = null;
    private TextView mtxtInMember = null;
    private TextView mtxtEvaluate = null;
    private TextView mtxtContent = null;
    private TextView mtxtIndent = null;
    private TextView mtxtUserAccount = null;
    private TextView mtxtUserName = null;
    private TextView mtxtID_Number = null;
    private TextView mtxtUserTime = null;
    private TextView mtxtType = null;
    private TextView mtxtRefund = null;
    private LinearLayout mllRefund = null;
    private ImageView ivClassLogo;
    /**
     * Product id from the "product_id" extra, passed unchanged to the review screen; it stays -1
     * if the extra is absent.
     */
    private int product_id = -1;
    private RatingBar mRating;
    private RelativeLayout rlDetail;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_class_details);

        setStyle(STYLE_BACK);
        setCaption("详情");
        mId = getIntent().getIntExtra("itemid",-1);
        product_id = getIntent().getIntExtra("product_id",-1);
        // Without an order id the screen closes and loads nothing.
        if (mId == -1) {
            showToastText("参数错误，无法继续");
            onBack();
            return;
        }
        // Views are bound only after the id check, so a missing id leaves every view field null
        // and starts no task.
        findViews();
        loadITEM();
    }
    
    
    
    @SuppressLint("NewApi") private void findViews() {
        mtxtClassName = (TextView)findViewById(R.id.txtClassName);
        mtxtClassIntroduce = (TextView)findViewById(R.id.txtClassIntroduce);
        mtxtMemberPrice = (TextView)findViewById(R.id.txtMemberPrice);
        mtxtInMember = (TextView)findViewById(R.id.txtInMember);
        mtxtEvaluate = (TextView)findViewById(R.id.txtEvaluate);
        mtxtContent = (TextView)findViewById(R.id.txtContent);
        mtxtIndent = (TextView)findViewById(R.id.txtIndent);
        mtxtUserAccount = (TextView)findViewById(R.id.txtUserAccount);
        mtxtUserName = (TextView)findViewById(R.id.txtUserName);
        mtxtID_Number = (TextView)findViewById(R.id.etPaiLinkMan);
        mtxtUserTime = (TextView)findViewById(R.id.txtUserTime);
        ivClassLogo = (ImageView)findViewById(R.id.ivClassLogo);
        mRating = (RatingBar)findViewById(R.id.Rating);
        rlDetail = (RelativeLayout)findViewById(R.id.rlDetail);
        mtxtRefund = (TextView)findViewById(R.id.txtRefund);
        mtxtType = (TextView)findViewById(R.id.txtType);
        mllRefund= (LinearLayout) findViewById(R.id.llRefund);
        // Tapping the detail row opens the review screen for product_id whether or not the order
        // has finished loading.
        rlDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCourseDetailActivity.this,CourseReviewActivity.class);
                intent.putExtra("product_id", product_id);
                startActivity(intent);
            }
        });
    }
    
    
    private void loadITEM() {
        // Runs asynchronously; the result arrives in mLoadListListener, which also shows and hides
        // the loading indicator.
        UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_ORDER_DETAIL);
        task.setListener(mLoadListListener);
        TaskParams params = new TaskParams();
        params.put("itemid", mId);
        task.execute(params);
        
    }
    
    /**
     * Task code 19 submits the refund request for this order id; the refund row asks the user to
     * confirm first.
     */
    private void RefundITEM() {
        UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_REFUND);
        task.setListener(mRefundListListener);
        TaskParams params = new TaskParams();
        params.put("id", mId);
        task.execute(params);
        
    }
    
    protected TaskListener mLoadListListener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("读取信息中...");
        }
        
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            UserAccountTask myTask = (UserAccountTask) task;
            if (result == TaskResult.OK) {
                item = myTask.getOrderDetailInfo();
                mtxtClassName.setText(item.getproduct_text());
                mtxtClassIntroduce.setText(item.getproduct_description());
                // ORs the strike-through bit into the existing paint flags, so the guide price
                // shows crossed out beside the member price (the amount) and any other flags stay
                // set.
                mtxtInMember.getPaint().setFlags(mtxtInMember.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mtxtInMember.setText("￥" + item.getproduct_guide_price());
                mtxtMemberPrice.setText("￥" + item.getamount());
                mtxtContent.setText(item.getproduct_description());
                mtxtIndent.setText(item.getno());
                mtxtUserAccount.setText(MyApplication.getUserName());
                mtxtUserName.setText(item.getstudent_name());
                mtxtID_Number.setText(item.getID_number());
                mtxtUserTime.setText(item.getcreate_time());
                // The rating's string form must parse as a float, so "4.5" gives four and a half
                // stars, while non-numeric text makes parseFloat throw.
                mRating.setRating(Float.parseFloat(item.getproduct_rating_stars().toString()));
                // Status 1 shows the refund row; the refund task starts only after the user
                // confirms in the dialog, and cancel just dismisses it.
                if(item.getstatus()==1)
                {
                	mllRefund.setVisibility(View.VISIBLE);
                	mtxtRefund.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
							.setTitleText("提示")
							.setContentText("您确定要退款吗？退款后将不能继续学习！")
							.setConfirmText("确认")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									RefundITEM();
									sDialog.cancel();
								}
							}).setCancelText("取消")
							.showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.cancel();
								}
							})
							.show();
						}
					});
                }
               
              
                // Status 0 turns the type label into a pay button; any other status shows the
                // server's status text and attaches no listener here.
                if(item.getstatus()==0)
                {
                	mtxtType.setText("去付款");
                	// The click handler reads the item field at tap time, so it pays for the order
                	// that is currently loaded.
                	mtxtType.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//调支付宝带参数
							AliPay pay = new AliPay(mContext,item);
							pay.pay();
							
						}
					});
                	
                }else{
                	mtxtType.setText(item.getstatus_text());

                }
                
                 // A failed image load does not stop the screen; the error shows as a toast only
                 // when DEBUG is on.
                 try{
                	 BitmapManager.INSTANCE.loadBitmap(item.getproduct_photo(), ivClassLogo);
                 }catch(Exception e){
                	 if(MyApplication.DEBUG)
                		 Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG).show();
                 }
                 
               
            } else if (myTask.getErrorMessage().equals("timeout")) {
                // A "timeout" error message is treated as an expired session, so the user is sent
                // to the login screen with type 1.
                showToastText("您的访问权限已经过期，请重新登录");
                Intent intent=new Intent();
                intent.putExtra("type", 1);
                openActivity(intent, LoginActivity.class);
            } else {
                showToastText(myTask.getErrorMessage());
            }
            // Runs after the success branch and after both error branches, so the indicator
            // started in onPreExecute is dismissed.
            mLoading.done();
        }
    };
    
    /**
     * Handles the refund task: success closes this screen, while errors get the same
     * timeout-to-login and toast handling as the load.
     */
    private TaskListener mRefundListListener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("信息提交中......");
        }
        
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            UserAccountTask myTask = (UserAccountTask) task;
            if (result == TaskResult.OK) {
                // The user confirmed before the request went out, so the screen closes.
                finish();
            } else if (myTask.getErrorMessage().equals("timeout")) {
                showToastText("您的访问权限已经过期，请重新登录");
                Intent intent=new Intent();
                intent.putExtra("type", 1);
                openActivity(intent, LoginActivity.class);
            } else {
                showToastText(myTask.getErrorMessage());
            }
            mLoading.done();
        }
           
        
    };
    
    
}
