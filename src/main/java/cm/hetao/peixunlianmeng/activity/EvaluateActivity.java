/*
 * Lists the ratings for one item in a pull-to-refresh list; the item id arrives as the intent
 * extra "id". A missing id closes the screen before any view is set up. A pull refresh and a
 * next-page request both run the same CourseTask with only the id. The listener then replaces the
 * adapter's rows with the result. mActivityPageIndex is only counted up and down and is never
 * sent.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.EvaluateAdapter;
import cm.hetao.peixunlianmeng.entity.RateInfo;

import com.lanravex.task.CourseTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity {

	private PullRefreshListView mlvEvaluate;
	private EvaluateAdapter mEvaluateAdapter= null;
	private int mActivityPageIndex =1;
	List<RateInfo> mList=new ArrayList<RateInfo>();
	RateInfo info = new RateInfo();
	/**
	 * -1 marks a missing extra, since getIntExtra returns the given default when "id" is absent.
	 */
	private int mId = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		setCaption("评论");
		setStyle(STYLE_BACK);
		mId = getIntent().getIntExtra("id", -1);
		if(mId==-1){
			showToastText("参数错误，无法修改");
			// return keeps findView and setListeners from running, so nothing loads once the
			// screen is being left.
			onBack();
			return;
		}
		findView();
		setListeners();
	}
	
	private void findView() {
		mlvEvaluate = (PullRefreshListView)findViewById(R.id.lvEvaluate);
        mEvaluateAdapter = new EvaluateAdapter(this);
		mlvEvaluate.setAdapter(mEvaluateAdapter);
	}

	private void setListeners() {
		mlvEvaluate.setFastScrollEnabled(true);
		mlvEvaluate.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The comment list is not paged: every load replaces the rows.
				loadList(1);
			}
			@Override
			public void onNext() {
				// Pre-increments the counter, e.g. 1 to 2, though loadList ignores its argument
				// and sends the same request.
				loadList(++mActivityPageIndex);
			}
		});
		mlvEvaluate.refresh();
	}

	private void loadList(int pageIndex) {
		CourseTask task=new CourseTask(this.mContext,Constants.EVALUATE_LIST);
		task.setListener(this.mLoadListListener);
		TaskParams params =new TaskParams();
		// The item id is the only parameter; pageIndex is not used.
		params.put("id", mId);
		task.execute(params);
	}

	protected TaskListener mLoadListListener  = new TaskAdapter() {
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			CourseTask myTask = (CourseTask)task;
			if(result==TaskResult.OK){
				// The response holds the whole unpaged list, so it replaces the rows.
				mEvaluateAdapter.clear();
				 mList=myTask.getRateInfoList();
				// The adapter is set again on every successful result, not only for page 1.
				mlvEvaluate.setAdapter(mEvaluateAdapter);
                mEvaluateAdapter.setData(mList);
                mEvaluateAdapter.notifyDataSetChanged();
				 // After any onNext the counter is above 1, so the selection is not reset to the
				 // top.
				 if(mActivityPageIndex ==1){      
				     mlvEvaluate.setSelection(0);    
				 }    
				 
				 if (mList.size()==0) {
					showToastText("未搜索到相关信息");

				}
			}else if(myTask.getErrorMessage().equals("timeout")){
				showToastText("您的访问权限已经过期，请重新登录");
				Intent intent = new Intent();
				intent.putExtra("type", 1);//专门登录
				openActivity(intent, LoginActivity.class);
			}else{
				// A failure undoes one onNext increment, e.g. 2 back to 1; a timeout leaves the
				// counter as it is.
				if(mActivityPageIndex>0){
					mActivityPageIndex--;
				}
				showToastText(myTask.getErrorMessage());
			}
			// Called in each branch so the list leaves its refresh state whatever the result.
			mlvEvaluate.onRefreshComplete();
			mLoading.done();
		}
		@Override
		public void onPreExecute(GenericTask task) {
			
			mLoading.start("读取信息中...");
		}
	};
}
