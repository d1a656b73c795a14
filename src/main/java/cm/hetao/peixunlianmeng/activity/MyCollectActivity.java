/*
 * Shows the user's saved courses and schools in two tabs, each holding a pull-to-refresh list with
 * its own adapter. collectlList sends a collection-list UserAccountTask for the current type and
 * page, and mLoadListListener fills whichever adapter matches type when the task returns. Changing
 * tab sets type (0 courses, 1 schools) and reloads page 1; pulling down reloads page 1, and
 * reaching the end asks for the next page. Both lists share one page index, one result list and
 * one delete-mode flag, and the delete button's click handler is replaced after each successful
 * load so that it acts on the tab just loaded.
 */
package cm.hetao.peixunlianmeng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.CollectCourseListAdapter;
import cm.hetao.peixunlianmeng.adapter.CollectSchoolListAdapter;
import cm.hetao.peixunlianmeng.entity.CollectionInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.Tools;
import com.lanravex.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 
 */
public class MyCollectActivity extends BaseActivity {

	private  PullRefreshListView mlvShowCouser=null;
	private CollectCourseListAdapter  mCollectCouserItemAdapter=null;
	private PullRefreshListView mlvShowSchool=null;
	private CollectSchoolListAdapter mCollectSchoolItemAdapter=null;
	/**
	 * Shared by both lists. collectlList sets it before each request, and the listener reads it to
	 * tell a first or refreshed page (1) from a later one.
	 */
	private int mActivityPageIndex = 1;
	List<CollectionInfo> mCollectList =  new ArrayList<CollectionInfo>();
	CollectionInfo info = new CollectionInfo();
	private RelativeLayout mrlDelete;
	private boolean ISHOWDEL=false;
	/**
	 * Selects which tab's data is requested and handled: 0 for courses, 1 for schools. It is sent
	 * as the "type" request parameter.
	 */
	private int type=0;
	private int id=0;
	private TabWidget tabWidget=null;
	private TabHost tabHost=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_collect);
		setStyle(STYLE_BACK);
		setCaption("我的收藏");
		setDelete();
		
		Intent it = getIntent();
		id = it.getIntExtra("id", -1);
		findViews();
		 findtabViews();
		// Loads page 1 of courses, since type starts at 0. It comes after findViews because the
		// result listener writes into the adapters and mrlDelete that findViews looks up.
		collectlList(1);
	}
	// 将触摸事件转发给两个列表
    @Override  
    public boolean onTouchEvent(MotionEvent event) {  
        mlvShowCouser.onTouchEvent(event);
        mlvShowSchool.onTouchEvent(event);
        // Each list also gets the event, and the activity's own result is the one returned.
        return super.onTouchEvent(event);  
    } 	
	private void setListeners(){
		mlvShowCouser.setFastScrollEnabled(true);
		mlvShowCouser.setOnRefreshListener(new PullRefreshListView.OnRefreshListener(){

			@Override
			public void onRefresh() {
				collectlList(1);
			}

			@Override
			public void onNext() {
					// The pre-increment asks for the page after the last one: after page 1 this
					// requests page 2.
					collectlList(++mActivityPageIndex);
			}
			
		});

		mlvShowSchool.setFastScrollEnabled(true);
		mlvShowSchool.setOnRefreshListener(new PullRefreshListView.OnRefreshListener(){

			@Override
			public void onRefresh() {
				collectlList(1);
			}

			@Override
			public void onNext() {
					collectlList(++mActivityPageIndex);
			}
			
		});

	}
	@SuppressLint("ResourceAsColor")
	private void findtabViews(){
		tabHost = (TabHost) findViewById( R.id.tabhost );
		tabHost.setup() ;
		TabHost.TabSpec one = tabHost.newTabSpec( "tab1" ).setIndicator("课程").setContent(R.id.tab1);
		TabHost.TabSpec two = tabHost.newTabSpec( "tab2" ).setIndicator("学校").setContent( R.id.tab2);
		tabHost.addTab( one) ;
		tabHost.addTab(two) ;
		// Registered after both tabs are added, so the first tab becoming current during setup
		// starts no load through it; the first load comes from onCreate.
		tabHost.setOnTabChangedListener( new onTabChangedListener());
	
			  tabWidget = tabHost.getTabWidget();
		// Every tab header gets the same 40dp height, converted to pixels for this device.
		int mheight = Tools.dip2px(mContext, 40);
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// 更新TabWidget的整体高度
			tabWidget.getChildAt(i).getLayoutParams().height = mheight;
			View view = tabWidget.getChildTabViewAt(i);
			view.getLayoutParams().height = mheight;
			TextView tv = (TextView) view
					.findViewById(android.R.id.title);
		
			tv.setTextSize(18);
			tv.setTextColor(this.getResources()
					.getColorStateList(android.R.color.black));

			// 修改背景  
			View v = tabWidget.getChildAt(i);

			// Tab 0 is current right after setup, so it starts with the selected background;
			// onTabChangedListener repaints the tabs after each change.
			if (i == 0) {
				// 设置被选中的Ｔab背景
				v.setBackgroundResource(R.drawable.feedback_hover);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else {
				// 设置没有被选中的Tab背景
				v.setBackgroundResource(R.drawable.feedback_button_b);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
		}
	
	}
	public class onTabChangedListener implements TabHost.OnTabChangeListener {
		   @Override
		   public void onTabChanged( String tabId) {
			   // Repaints every tab header, giving the selected background only to the index equal
			   // to the current tab.
			   for (int i = 0; i < tabWidget.getChildCount(); i++) {

					TextView tv = (TextView) tabWidget.getChildAt(i)
							.findViewById(android.R.id.title);// 这里是取titile 的id，非背景id。
				
					if (tabHost.getCurrentTab() == i) {// 选中
						// 设置被选中的Ｔab背景
						tabWidget.getChildAt(i).setBackgroundResource(R.drawable.feedback_hover);
							tv.setTextColor(getResources().getColor(R.color.white));
					} else {
						// 设置没有被选中的Tab背景
						tabWidget.getChildAt(i).setBackgroundResource(R.drawable.feedback_button_b);
						tv.setTextColor(getResources().getColor(R.color.white));
					}

				}
			   // The tags match those given in findtabViews. Either tab resets to page 1 of its
			   // own type, whatever page the other tab had reached.
			   if(tabId.equals("tab1")){
				   type=0;
				   collectlList(1);
			   }else if(tabId.equals("tab2")){
				   type=1;
				   collectlList(1);
			   }
			
		}
	}
	
	private void findViews(){
		mlvShowCouser=(PullRefreshListView) findViewById(R.id.lvShowCollectCourse);
		mCollectCouserItemAdapter = new CollectCourseListAdapter(this,false);
		mlvShowCouser.setAdapter(mCollectCouserItemAdapter);
		
		mlvShowSchool =(PullRefreshListView) findViewById(R.id.lvShowCollectSchool);
		mCollectSchoolItemAdapter = new CollectSchoolListAdapter(this,false);
		mlvShowSchool.setAdapter(mCollectSchoolItemAdapter);
		
		mrlDelete = (RelativeLayout) this.findViewById(R.id.rlDelete);
		
		setListeners();
	}
	private void collectlList(int pageIndex){
		// Stored before the task runs because onPostExecute reads it to decide whether to clear
		// the adapter and scroll to the top.
		mActivityPageIndex = pageIndex;
		UserAccountTask userCollectTask = new UserAccountTask(mContext,UserAccountTask.KEY_TYPE_collection_List);
		userCollectTask.setListener(mLoadListListener);
		TaskParams params = new TaskParams();
		params.put("type", this.type);
		params.put("page", mActivityPageIndex);
			
		userCollectTask.execute(params);
	}

	protected TaskListener mLoadListListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			UserAccountTask myTask = (UserAccountTask) task;
			if (result == TaskResult.OK) {
				// type is read when the result arrives, so the rows go to the adapter of whichever
				// tab is current at that moment.
				if (type==0) {
					if (mActivityPageIndex == 1) {// 首次加载或刷新
						// Page 1 starts the list afresh; later pages are passed to setData without
						// clearing.
						mCollectCouserItemAdapter.clear();
					}
					mCollectList = myTask.getCollectionInfoList();
					// Only page 1 sets the adapter again, so a later page keeps the scroll position.
					if (mActivityPageIndex == 1) mlvShowCouser.setAdapter(mCollectCouserItemAdapter);
					mCollectCouserItemAdapter.setData(mCollectList);
					mCollectCouserItemAdapter.notifyDataSetChanged();
					if (mActivityPageIndex == 1) {// 首次加载或刷新
						mlvShowCouser.setSelection(0);
					}
					//删除时间刷新界面
					mrlDelete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							// The edit flag is shared by both tabs. A new adapter is built because
							// the delete-mode flag is only given to the constructor; it gets every
							// row loaded so far, not only the latest page.
							ISHOWDEL = !ISHOWDEL;
							List<CollectionInfo> rows = new ArrayList<CollectionInfo>(mCollectCouserItemAdapter.getData());
							mCollectCouserItemAdapter = new CollectCourseListAdapter(mContext,ISHOWDEL);
							mlvShowCouser.setAdapter(mCollectCouserItemAdapter);
							mCollectCouserItemAdapter.setData(rows);
							mCollectCouserItemAdapter.notifyDataSetChanged();

						}
					});
				}else{
					if (mActivityPageIndex == 1) {// 首次加载或刷新
						mCollectSchoolItemAdapter.clear();
					}
					mCollectList = myTask.getCollectionInfoList();
					if (mActivityPageIndex == 1) mlvShowSchool.setAdapter(mCollectSchoolItemAdapter);
					mCollectSchoolItemAdapter.setData(mCollectList);
					mCollectSchoolItemAdapter.notifyDataSetChanged();
					if (mActivityPageIndex == 1) {// 首次加载或刷新
						mlvShowSchool.setSelection(0);
					}
					//删除时间刷新界面
					mrlDelete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							ISHOWDEL = !ISHOWDEL;
							List<CollectionInfo> rows = new ArrayList<CollectionInfo>(mCollectSchoolItemAdapter.getData());
							mCollectSchoolItemAdapter = new CollectSchoolListAdapter(mContext,ISHOWDEL);
							mlvShowSchool.setAdapter(mCollectSchoolItemAdapter);
							mCollectSchoolItemAdapter.setData(rows);
							mCollectSchoolItemAdapter.notifyDataSetChanged();

						}
					});
				}
				// Checked for both tabs. Only the size of the page just returned counts, so an
				// empty later page also shows the no-results toast.
				if(mCollectList.size() == 0){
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
				// Undoes the request's page step so the next scroll retries it: onNext from page 2
				// sets 3, a failure puts it back to 2, and the next onNext asks for 3 again.
				if(mActivityPageIndex>0) mActivityPageIndex--;
				showToastText(myTask.getErrorMessage());	
			}
			// Both lists finish refreshing on every outcome, whichever tab made the request, so
			// neither stays in its loading state.
			mlvShowCouser.onRefreshComplete();
			mlvShowSchool.onRefreshComplete();
			mLoading.done();
		}
		@Override
		public void onPreExecute(GenericTask task) {
			// Shown before the request and dismissed at the end of onPostExecute on every outcome.
			mLoading.start("读取信息中...");
		}
	};
}
