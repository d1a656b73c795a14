/*
 * Lets the logged-in user request a cash withdrawal. On creation it wires the views, then loads
 * the user's account details by login id through UserAccountTask and shows a masked account, the
 * account name and the balance. Pressing the confirm text checks the typed amount and submits it
 * as a second UserAccountTask. Each task reports to its own TaskAdapter listener. Both listeners
 * share the mLoading indicator, starting it in onPreExecute and stopping it after any result. The
 * record row opens DepositRecordActivity.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class DepositActivity extends BaseActivity {

	
	private TextView mtxtAccount;//支付宝账号
	private TextView mtxtBalance;//当前提现金额总额
	private TextView mtxtDeposit;//确认提现
	private  EditText metDepositMoney;//提现总额
	private  TextView mtxtPayFor;//用哪个支付宝账号
	private  RelativeLayout mrlDeposit;
	/**
	 * Starts as an empty instance and is replaced only when the info load succeeds; until then
	 * this empty instance is what a timeout passes to the login screen.
	 */
	UserInfo mUserinfo= new UserInfo();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_deposit);
		setCaption("提现");
		setDeposit();
		setStyle(STYLE_BACK);
		// findView runs after setContentView so its lookups find views in activity_deposit, and it
		// also starts the user info load.
		findView();
	}
	private void findView() {
		mtxtAccount=(TextView)findViewById(R.id.txtAccount);
		mtxtBalance=(TextView)findViewById(R.id.txtBalance);
		mtxtDeposit=(TextView)findViewById(R.id.txtDeposit);
		metDepositMoney=(EditText)findViewById(R.id.etDepositMoney);
		mtxtPayFor=(TextView)findViewById(R.id.txtPayFor);
		mrlDeposit =(RelativeLayout)findViewById(R.id.rlDeposit);
		//提现
		mtxtDeposit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Empty or whitespace-only input is rejected here, and so is text that is not a
				// number, such as a lone decimal point.
				String deposit=metDepositMoney.getText().toString().trim();
				if(deposit.equals("")){
					showToastText("您还未输入金额!");
				}else{
					Double amounts;
					try {
						amounts= Double.parseDouble(deposit);
					} catch (NumberFormatException e) {
						showToastText("您输入的金额格式不正确");
						// Returning here leaves amounts unset, so the range check and the submit
						// are both skipped.
						return;
					}
						// Zero and negative amounts stop here, e.g. "0" or "-5"; "12.5" passes and
						// is submitted as 12.5.
						if(amounts<=0){
							showToastText("您输入的金额不大于0");
						}else{
							AddITEM(amounts);
						}
				}
			}
		});
		// The row next to the form opens the withdrawal record list and passes it no data from
		// this screen.
		mrlDeposit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(DepositActivity.this,DepositRecordActivity.class);
				startActivity(intent);
			}
		});
			depositBuUserInfo();//根据id获得用户信息并显示出来
		
	}
	
	private void AddITEM(Double amout){
		// Submits the amount under the withdraw key; the outcome arrives in mLoadListListener, not
		// as a return value.
		UserAccountTask task= new UserAccountTask(mContext,UserAccountTask.KEY_TYPE_withdraw_cash_SUBMIT);//提现
		task.setListener(mLoadListListener);
		TaskParams params = new TaskParams();
		params.put("amount", amout);//提现金额
		task.execute(params);
	}
					private TaskListener mLoadListListener = new TaskAdapter() {
						@Override
						public void onPostExecute(GenericTask task, TaskResult result) {
							UserAccountTask myTask = (UserAccountTask)task;
							// On success the dialog's confirm finishes this screen before
							// cancelling the dialog, so the user goes back once the request is
							// accepted.
							if(result==TaskResult.OK){
								new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
							    .setTitleText("提示")
							    .setContentText("提现信息已收到，核实后发放")
							    .setConfirmText("确认")
							    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

									@Override
									public void onClick(
											SweetAlertDialog sDialog) {
										finish();
										sDialog.cancel();
									}
								})
							.show();
								}else if(myTask.getErrorMessage().equals("timeout")){//未登录
									new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
							    	.setTitleText("您还未登录，不能查看")
							    	.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										
										@Override
										public void onClick(SweetAlertDialog sDialog) {
										
											sDialog.cancel();
										}
									})
									.show();
						}else{
								showToastText(myTask.getErrorMessage());
							}
							// Runs after every outcome so the indicator started in onPreExecute is
							// stopped.
							mLoading.done();
						}
						@Override
						public void onPreExecute(GenericTask task) {
							mLoading.start("信息提交中......");
						}
					};

					/*
					 * 通过ID获得用户信息：支付宝账号、支付宝名称、余额
					 */
					private void depositBuUserInfo() {
						// The result goes to mdepositUserinfoListener, which fills the account,
						// name and balance views.
						UserAccountTask task= new UserAccountTask(mContext,UserAccountTask.KEY_TYPE_INFODETAIL);//根据id获得用户信息
						task.setListener(mdepositUserinfoListener);
						TaskParams params = new TaskParams();
						// The id kept by MyApplication for the logged-in user selects whose
						// details are loaded.
						params.put("id", MyApplication.getLoginUserId());
						task.execute(params);
					}

					
					
					// 载入提现页面用户信息的监听
					protected TaskListener mdepositUserinfoListener = new TaskAdapter() {
						
						@Override
						public void onPostExecute(GenericTask task, TaskResult result) {
							UserAccountTask myTask = (UserAccountTask)task;
							if(result==TaskResult.OK){
								mUserinfo = myTask.getUserInfo();
								// 为了保护用户支付宝，只显示账号前三位和后三位
								String replaceAccounr = "(\\w{3})(\\w+)(\\w{3})";
								mtxtAccount.setText(mUserinfo.getalipay_username().replaceAll(replaceAccounr, "$1****$3"));
								mtxtPayFor.setText(mUserinfo.getalipay_name());
								// The balance is joined as is, with no rounding or formatting,
								// between the currency sign and 元.
								mtxtBalance.setText("￥"+mUserinfo.getbalance()+"元");
							}else if(myTask.getErrorMessage().equals("timeout")){
								showToastText("您的访问权限已经过期，请重新登录");
								Intent intent = new Intent();
								intent.putExtra("type", 1);//专门登录
								// mUserinfo is still the value from before this load here, because
								// only the OK branch replaces it.
								intent.putExtra("info", mUserinfo);
								openActivity(intent, LoginActivity.class);
							}else{
								showToastText(myTask.getErrorMessage());
							}
							mLoading.done();
						}
						
						@Override
						public void onPreExecute(GenericTask task) {
							mLoading.start("读取信息中...");
						}
					};
	
					
	}
