/*
 * Sets up the wallet recharge screen. It fills the user name field from MyApplication, binds a
 * product spinner to PayProductAdapter, and keeps the amount label and the selected-product fields
 * in step with the spinner. Selecting a row reads mProductList at the same position, so that list
 * and the adapter's rows must line up. Two task listeners hang off the activity; the
 * order-confirming one starts the loading indicator before its task runs.
 */
package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.PayProductAdapter;
import cm.hetao.peixunlianmeng.entity.PayPorductInfo;

import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class OnlinePayActivity extends BaseActivity {
	private EditText txtusername = null;//用户注册姓名
    private TextView txtuserreg;
    private TextView mtxtmoney = null;//实收
    private Spinner mspinPayPorduct; //充值产品
	private PayProductAdapter mPayPorductListAdapter; //充值产品Adapter
	/**
	 * Backs the spinner by position: row n of the adapter is read as mProductList.get(n), so both
	 * must hold the same items in the same order.
	 */
	private List<PayPorductInfo> mProductList = new ArrayList<PayPorductInfo>();
	/**
	 * Id of the chosen product; stays 0 until the spinner reports a selection.
	 */
	private int proid=0;
	/**
	 * Starts as an empty object, so it is not null even before any selection.
	 */
	private PayPorductInfo mitem=new PayPorductInfo();//当前选择的

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_pay);
		setCaption("支付宝钱包充值");

		setStyle(STYLE_BACK);

		// Must run before the next line, which writes to txtusername; until findView assigns it,
		// that field is null.
		findView();

		txtusername.setText(MyApplication.getUserName());
		
		loadDataByActivity();
	}
	//捕获资源控件
    public void findView(){
    	txtusername=(EditText) findViewById(R.id.txtuseranme);
    	txtuserreg=(TextView)findViewById(R.id.txtReg);
    	mtxtmoney = (TextView) findViewById(R.id.txtmoney);
    	mspinPayPorduct = (Spinner) findViewById(R.id.txtpaydays);
 		mPayPorductListAdapter = new PayProductAdapter(this, 1);
 		mPayPorductListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 		mspinPayPorduct.setAdapter(mPayPorductListAdapter);
 		mspinPayPorduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    		@Override
    		public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
    			// Index into mProductList by spinner position; this throws if the adapter holds more
    			// rows than mProductList.
    			mtxtmoney.setText( mProductList.get(position).getAmount() +"元");
    			proid=mProductList.get(position).getId();
				mitem = mProductList.get(position);
    		}

    		@Override
    		public void onNothingSelected(AdapterView<?> arg0) {
    		}
    	 });
 		
    	
    }
    
    private void loadDataByActivity() {
		
	}
    //监听器
    public class clicked implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v.getId() == txtuserreg.getId()) {
				// 注册点击暂未处理
			}
		}
    	
    }
    
    
    //加载数据Activity
    protected TaskListener mLoadDataActivityListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
		}
	};
	private TaskListener mRegisterListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("正在确认订单...");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
		}
	};
}
