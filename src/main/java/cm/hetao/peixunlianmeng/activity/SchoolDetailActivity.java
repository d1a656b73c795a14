/*
 * Shows one school's detail screen. The id from the launching intent drives up to three background
 * requests: a detail load that fills the header texts, logo and favourite icon; a first-page
 * course list load that fills the list below; and, when the favourite icon is tapped, an
 * add-or-remove request. Each request reports to its own TaskListener. Each listener starts the
 * loading indicator before the request and stops it afterwards, opens the login screen on a
 * "timeout" error message, and otherwise shows the error text. The detail load writes item and
 * mCollectionId, and the click handlers read them, so the map button and favourite toggle follow
 * the last detail load.
 */
package cm.hetao.peixunlianmeng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.CourseListAdapter;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;
import cm.hetao.peixunlianmeng.entity.SchoolInfo;
import cm.hetao.peixunlianmeng.entity.SearchCourseInfo;

import com.lanravex.task.CourseTask;
import com.lanravex.task.SchoolTask;
import com.lanravex.task.UserAccountTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.BitmapManager;
import com.lanravex.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校区信息
 * 
 */
public class SchoolDetailActivity extends BaseActivity{

	private TextView mtxtSchoolName = null; //校区名称
	private TextView mtxtAddress = null; //地址
	private TextView mtxtTel = null; //电话
	private TextView mtxtSchoolIntroduce = null; // 校区介绍
	private ImageView mlvSchoolLogo = null; //校区图标
	
	private NoScrollListView mlvShowClass = null;
	private CourseListAdapter mClassAdapter = null;
	/**
	 * Page number of the latest course list request. The result listener reads it to decide
	 * whether to reset the list, and steps it back after a failure.
	 */
	private int mActivityPageIndex = 1;
	/**
	 * Holds only the most recently loaded page of courses. Item taps index into it by position.
	 */
	List<CourseDetailInfo> mList = new ArrayList<CourseDetailInfo>();
	
	CourseDetailInfo info = new CourseDetailInfo();
	private int mId = -1;//学校id
	private ImageView ivAddress;
	private TextView madtitle;
	private ImageView mivTel;
	/**
	 * Stays null until the detail load succeeds. The address tap checks for this.
	 */
	private SchoolInfo item = null;
	
	// 13：添加收藏；15：取消收藏
	private int ChangeState = UserAccountTask.KEY_TYPE_collection_ADD;
	/**
	 * Set by the detail load. A value above 0 means the school is already a favourite, and that
	 * value is the id sent to remove it. After a removal it becomes 0, so the next tap sends an
	 * add.
	 */
	private int mCollectionId = -1;
	
	private ScrollView mscrollView; //顶部的scrollview
	/**
	 * Sent as the "item" filter with each course list request. onCreate sets its school id.
	 */
	private SearchCourseInfo scinfo = new SearchCourseInfo();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_school_details);
		setCaption("学校详情");
		setStyle(STYLE_BACK);
		setCollect();
		// The -1 default marks a missing extra; the screen then closes before any load starts.
		mId = getIntent().getIntExtra("id", -1);
		if(mId == -1){
			showToastText("参数错误，无法修改");
			onBack();
			return;
		}
		// The school filter is set before findView() starts the course list request.
		scinfo.setschool_id(mId+"");
		findView();
		loadITEM();
		mscrollView.smoothScrollTo(0, 20);//为了让顶部scrollview始终是在第一行开始显示
	}
	
	@SuppressLint("NewApi")
	private void findView() {
		mtxtSchoolName = (TextView) findViewById(R.id.txtSchoolName);
		mtxtAddress = (TextView) findViewById(R.id.txtAddress);
		mtxtTel = (TextView) findViewById(R.id.txtTel);
		mtxtSchoolIntroduce = (TextView) findViewById(R.id.txtSchoolIntroduce); //校区介绍
		mlvSchoolLogo = (ImageView) findViewById(R.id.lvSchoolLogo);
		ivAddress = (ImageView) findViewById(R.id.ivAddress);
		mivTel = (ImageView) findViewById(R.id.ivTel);
		madtitle = (TextView) findViewById(R.id.adtitle);
		mlvSchoolLogo = (ImageView) findViewById(R.id.lvSchoolLogo);
		ivAddress = (ImageView) findViewById(R.id.ivAddress);
		mscrollView = (ScrollView) findViewById(R.id.scrollView);
		mCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The success toast is shown once the request has succeeded.
				if(mCollectionId > 0){
					// A saved collection id above 0 means remove, using that id. Otherwise (0 or
					// the initial -1) it means add, using the school id.
					ChangeState = UserAccountTask.KEY_TYPE_collection_Delete;
				}else{
					ChangeState = UserAccountTask.KEY_TYPE_collection_ADD;
				}
				ChangeCollection();
			}
		});
		// 地址
		ivAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolDetailActivity.this,SchoolMapActivity.class);
				// This needs the school load to have finished. Until then item is null and the
				// tap does nothing.
				if (item == null)
					return;
				intent.putExtra("lnglat", item.getcoord());
				startActivity(intent);				
			}
		});
		// 电话
		mivTel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read from the phone text on screen, so before the detail load it
				// is whatever the layout holds. ACTION_CALL places the call rather than opening
				// the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mtxtTel.getText().toString().trim()));
	            startActivity(intent);				
			}
		});
		mlvShowClass = (NoScrollListView) findViewById(R.id.lvShowClass);
		// Starts empty. mClassListListener fills it when the course page arrives.
		mClassAdapter = new CourseListAdapter(this);
		mlvShowClass.setAdapter(mClassAdapter);
		setListeners();
	}
	
    private void ChangeCollection()
    {        
        // The click handler set ChangeState just before this call, so it picks both the task type
        // and which id is sent below.
        UserAccountTask loadTask = new UserAccountTask(mContext, ChangeState);
        loadTask.setListener(mChangeCollectionListListener);
        TaskParams params = new TaskParams();
        params.put("type", 1);
        if(ChangeState == UserAccountTask.KEY_TYPE_collection_ADD){
        	params.put("id", mId);
	    }else{
	    	params.put("id", mCollectionId);
        }
        loadTask.execute(params);
    }

	/**
     * 获取信息详情
     */
    private void loadITEM()
    {
        // The result arrives in mLoadListListener, which fills the header and sets the favourite
        // state.
        SchoolTask loadTask = new SchoolTask(mContext, Constants.SCHOOL_DETAI);
        loadTask.setListener(mLoadListListener);
        TaskParams params = new TaskParams();
        params.put("itemid", mId);
        loadTask.execute(params);
    }

	
	private void setListeners() {
		/* 展示类别列表 */
		mlvShowClass.setOnItemClickListener(mItemOnClick);
		mlvShowClass.setFastScrollEnabled(true);
		// Wiring the listeners also fires the first course page request, so findView() starts a
		// network load.
		classList(1);
	}
    private void classList(int pageIndex)
    {
	    // Stored before the request because the listener, running later, reads it to know which
	    // page came back.
	    mActivityPageIndex = pageIndex;	    
	    CourseTask loadTask = new CourseTask(mContext, Constants.COURSE_LIST);
	    loadTask.setListener(mClassListListener);
	    TaskParams params = new TaskParams();
	    params.put("item", scinfo);
	    params.put("page", mActivityPageIndex);
	    params.put("school_id", mId);
	    loadTask.execute(params);
    }	
	
    protected TaskListener mChangeCollectionListListener = new TaskAdapter() {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
        	UserAccountTask myTask = ((UserAccountTask) task);
            if (result == TaskResult.OK) {
            	// The branch follows ChangeState as it stands when the result arrives. After an
            	// add, the detail is reloaded, so the new collection id and filled icon come from
            	// the server.
            	if(ChangeState == UserAccountTask.KEY_TYPE_collection_ADD){
            		showToastText("收藏成功");
            		loadITEM();
			    }else{
			    	// 0 is not above 0, so the next tap on the icon sends an add.
			    	mCollectionId = 0;
					mCollect.setImageResource(R.drawable.details_collection_2);
					showToastText("收藏已取消");
            	}
            } else if (myTask.getErrorMessage().equals("timeout")) {
                showToastText("您的访问权限已经过期，请重新登录");
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                openActivity(intent, LoginActivity.class);
            } else {
                showToastText(myTask.getErrorMessage());
            }
            // Runs in every branch, closing the indicator opened in onPreExecute.
            mLoading.done();
        }
    	
        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("读取信息中...");;
        }
    };
	
	/**
     * 获取信息成功
     */
    protected TaskListener mLoadListListener = new TaskAdapter() {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
        	SchoolTask myTask = (SchoolTask) task;
            if (result == TaskResult.OK) {
            	
                // Kept in a field so the address tap can pass its coordinates to the map screen.
                item = myTask.getSchoolData();
            	mtxtSchoolName.setText(item.getname());
                mtxtSchoolIntroduce.setText(item.getdescription());
                mtxtAddress.setText(item.getaddress());
                mtxtTel.setText(item.gettel());
                madtitle.setText(item.getname());
                
        		// An id above 0 is saved and shows the filled icon. Otherwise the empty icon is
        		// shown and mCollectionId keeps its previous value.
        		if(item.getcollection_id() > 0){
        			mCollectionId = item.getcollection_id();
        		    mCollect.setImageResource(R.drawable.details_collection_1);
        		    mCollectionId = item.getcollection_id();
        		}else{
        		    mCollect.setImageResource(R.drawable.details_collection_2);
        		}
        		
        		// A logo failure is caught so the texts already set remain. The toast appears only
        		// in debug builds.
        		try {
                    BitmapManager.INSTANCE.loadBitmap(item.getlogo(), mlvSchoolLogo);
                } catch (Exception e) {
                	if(MyApplication.DEBUG)Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_LONG).show();
                } 
            } else if (myTask.getErrorMessage().equals("timeout")) {
                showToastText("您的访问权限已经过期，请重新登录");
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                openActivity(intent, LoginActivity.class);
            } else {
                showToastText(myTask.getErrorMessage());
            }
            mLoading.done();
        }
    	
        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("读取信息中...");
        }
    };
	
	/***
	 * item点击事件
	 * */
	private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
			// pos indexes mList, which holds just the last loaded page, so it lines up with the
			// rows only while the adapter shows that same list.
			info = mList.get(pos);
			Intent intent = new Intent();
			intent.putExtra("id", info.getId());
			openActivity(intent, CourseDetailActivity.class);

		}
	};

    /**
     * 课程列表加载成功
     */
    protected TaskListener mClassListListener = new TaskAdapter() {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
        	CourseTask myTask = (CourseTask) task;
            if (result == TaskResult.OK) {
        	    // Page 1 replaces everything: the adapter is cleared, set on the list again and
        	    // scrolled to the top.
        	    if (mActivityPageIndex == 1) {
                    // 重新加载数据
                    mClassAdapter.clear();
                }
        	    // The page replaces mList rather than extending it, and the same list is handed to
        	    // the adapter.
        	    mList = myTask.getActivityListData();
        	    // Only page 1 sets the adapter again, so a later page keeps the scroll position.
        	    if (mActivityPageIndex == 1) mlvShowClass.setAdapter(mClassAdapter);
        	    mClassAdapter.setData(mList);
                mClassAdapter.notifyDataSetChanged();
                if (mActivityPageIndex == 1) {
                    mlvShowClass.setSelection(0);
                }
                // A page with no courses gives a "nothing found" toast, and the list is left
                // empty.
                if (mList.size() == 0) {
                    showToastText("未搜索到相关信息");
                }
            } else if (myTask.getErrorMessage().equals("timeout")) {
                showToastText("您的访问权限已经过期，请重新登录");
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                openActivity(intent, LoginActivity.class);
            } else {
                // On a non-timeout failure the index drops by one but never below 0, so a failed
                // page 1 leaves it at 0.
                if (mActivityPageIndex > 0) {
                    mActivityPageIndex--;
                }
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
