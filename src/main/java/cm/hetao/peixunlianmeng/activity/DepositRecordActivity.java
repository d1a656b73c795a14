/*
 * Shows the user's withdrawal records in a pull-to-refresh list, loaded page by page. A pull
 * refresh requests page 1, and a next-page request asks for one past the last page asked for.
 * loadList stores that page number before starting a UserAccountTask, and the shared listener
 * reads it back to decide whether to clear the adapter and scroll to the top. A timeout error
 * sends the user to the login screen.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.DepositRecordAdapter;
import cm.hetao.peixunlianmeng.entity.WithDrawInfo;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DepositRecordActivity extends BaseActivity {


	private PullRefreshListView mlvShowDepositre = null;// 提现记录
	private DepositRecordAdapter mDepositRecordAdapter = null;
	/**
	 * Page last requested, starting at 1; it is set before each request and lowered by one after a
	 * failed load.
	 */
	private int mActivityPageIndex = 1;
	List<WithDrawInfo> mList=new ArrayList<WithDrawInfo>();
	WithDrawInfo info=new WithDrawInfo();



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depositrecord);
		setCaption("提现记录");
		setStyle(STYLE_BACK);
		findView();

	}

	private void findView() {
		mlvShowDepositre = (PullRefreshListView) findViewById(R.id.lvShowDepositre);
		mDepositRecordAdapter=new DepositRecordAdapter(this);
		mlvShowDepositre.setAdapter(mDepositRecordAdapter);
		setListeners();
	}

	private void setListeners() {
		mlvShowDepositre
						.setFastScrollEnabled(true);
				mlvShowDepositre.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadList(1);
					}
					@Override
					public void onNext() {
						// For example, after page 2 this requests page 3.
						loadList(mActivityPageIndex + 1);
					}
				});
				mlvShowDepositre.refresh();
		}

	private void loadList(int pageIndex) {
		// Stored before the task starts because onPostExecute gets no page argument and reads this
		// field instead.
		this.mActivityPageIndex = pageIndex;
		UserAccountTask task = new UserAccountTask(this.mContext,UserAccountTask.KEY_TYPE_withdraw_cash_LIST);//提现记录
		task.setListener(this.mLoadListListener);
		TaskParams params = new TaskParams();
		params.put("page", mActivityPageIndex);
		task.execute(params);
	}
	
	
	
	protected TaskListener mLoadListListener  = new TaskAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			UserAccountTask myTask = (UserAccountTask)task;
			
			if(result==TaskResult.OK){
				// A page 1 result clears the old rows; later pages leave the shown rows in place
				// before setData.
				if(mActivityPageIndex ==1){
					mDepositRecordAdapter.clear();
				}
				mList= myTask.getWithDrawInfoList();
				// Only page 1 sets the adapter again, so a later page keeps the scroll position.
				if(mActivityPageIndex ==1) mlvShowDepositre.setAdapter(mDepositRecordAdapter);
				mDepositRecordAdapter.setData(mList);
				mDepositRecordAdapter.notifyDataSetChanged();
				 if(mActivityPageIndex ==1){                 
				     mlvShowDepositre.setSelection(0);    
				 }    
				 
				 // The toast shows for any page that returns no rows, including a next page past
				 // the end.
				 if (mList.size()==0) {
					showToastText("未搜索到相关信息");

				}
			}else if(myTask.getErrorMessage().equals("timeout")){
				showToastText("您的访问权限已经过期，请重新登录");
				Intent intent = new Intent();
				intent.putExtra("type", 1);//专门登录
				openActivity(intent, LoginActivity.class);
			}else{
				// Lowering the index lets the next onNext ask for the failed page again: if page 3
				// fails the index drops to 2 and onNext requests 3. A timeout skips this, so there
				// the index stays at the failed page.
				if(mActivityPageIndex>0){
					mActivityPageIndex--;
				}
				showToastText(myTask.getErrorMessage());
			}
			// Ends the pull or next-page state in every branch, as mLoading.done() ends the
			// indicator.
			mlvShowDepositre.onRefreshComplete();
			mLoading.done();
		}
		@Override
		public void onPreExecute(GenericTask task) {
			
			mLoading.start("读取信息中...");
		}
	};

}
