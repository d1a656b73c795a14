/*
 * Lists the user's course orders in one pull-to-refresh list, loading one page at a time. loadList
 * sends an order-list UserAccountTask for a page, and mLoadListListener puts the result into
 * mAdapter, clearing it and scrolling to the top only for page 1. Tapping a row opens
 * MyCourseDetailActivity with that order's id and product id.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.MyCourseListAdapter;
import cm.hetao.peixunlianmeng.entity.OrderInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseActivity {

	private PullRefreshListView mShowClass=null;
	private MyCourseListAdapter  mAdapter=null;
	/**
	 * Set by loadList before each request and read by the listener to tell page 1 from later
	 * pages.
	 */
	private int mActivityPageIndex = 1;
	List<OrderInfo> mList =  new ArrayList<OrderInfo>();
	OrderInfo info = new OrderInfo();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_class);
		setCaption("我的课程");
		setStyle(STYLE_BACK);
		findViews();
		loadList(1);
	}
	
 	private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// The list's positions run one ahead of the adapter's items, as this offset assumes:
			// tapping position 1 reads item 0.
			pos -= 1;
			info = mAdapter.getItem(pos);		
			Intent it = new Intent();
			it.putExtra("itemid", info.getid());
			it.putExtra("product_id",info.getproduct_id());
			openActivity(it, MyCourseDetailActivity.class);
		}
	  
	  };
	
	private void setListeners(){
		mShowClass.setOnItemClickListener(mItemOnClick);
		mShowClass.setFastScrollEnabled(true);
		mShowClass.setOnRefreshListener(new PullRefreshListView.OnRefreshListener(){

			@Override
			public void onRefresh() {
				loadList(1);
			}

			@Override
			public void onNext() {
				// The pre-increment requests the next page: after page 1 this asks for page 2.
				loadList(++mActivityPageIndex);
			}
			
		});
	}
	
	private void findViews(){
		mShowClass=(PullRefreshListView) findViewById(R.id.lvShowClass);
		mAdapter = new MyCourseListAdapter(this);
		mShowClass.setAdapter(mAdapter);		
		setListeners();
	}

	private void loadList(int pageIndex){
		// Stored first because onPostExecute reads it when the result comes back.
		mActivityPageIndex = pageIndex;
		UserAccountTask userCourseTask = new UserAccountTask(mContext,UserAccountTask.KEY_TYPE_ORDER_LIST);
		userCourseTask.setListener(mLoadListListener);
		TaskParams params = new TaskParams();
		params.put("page", mActivityPageIndex);		
		userCourseTask.execute(params);
	}

	protected TaskListener mLoadListListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			UserAccountTask myTask = (UserAccountTask) task;
			if (result == TaskResult.OK) {
				if (mActivityPageIndex == 1) {// 首次加载或刷新
					mAdapter.clear();
				}
				mList = myTask.getOrderInfoList();	
				// Only page 1 sets the adapter again, so a later page keeps the scroll position.
				if (mActivityPageIndex == 1) mShowClass.setAdapter(mAdapter);
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();					
				if (mActivityPageIndex == 1) {// 首次加载或刷新
					mShowClass.setSelection(0);
				}		
				if(mList.size() == 0){
					showToastText("未搜索到相关信息");
				}	
			}else if(myTask.getErrorMessage().equals("timeout")){
				new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("您还未登录，不能查看")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.cancel();
					}
				}).show();
			}else{
				// Steps back so a failed next page is asked for again: a failed page 3 leaves the
				// index at 2, and the next onNext requests 3.
				if(mActivityPageIndex>0) mActivityPageIndex--;
				showToastText(myTask.getErrorMessage());
			}
			// Runs on every outcome so that the list leaves its refreshing state and the loading
			// indicator started in onPreExecute is dismissed.
			mShowClass.onRefreshComplete();
			mLoading.done();
		}

		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("读取信息中...");
		}
	};
}
