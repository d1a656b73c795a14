/*
 * Shows a paged, pull-to-refresh list of schools filtered by two spinners, course category and
 * area. onCreate calls findViews, which wires the list, both spinner adapters and their selection
 * listeners; setListeners then asks the list to refresh, and afterwards the category and city
 * lists are fetched by tasks. Spinner choices are written into the shared scinfo, and loadList
 * sends that object together with mActivityPageIndex to a SchoolTask whose listener fills the
 * adapter. Tapping a row opens SchoolDetailActivity with the school id, and a "timeout" error from
 * any of the tasks sends the user to LoginActivity in mode 1.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.CategorySpinnerAdapter;
import cm.hetao.peixunlianmeng.adapter.CityAdapter;
import cm.hetao.peixunlianmeng.adapter.SchoolListAdapter;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;
import cm.hetao.peixunlianmeng.entity.CityInfo;
import cm.hetao.peixunlianmeng.entity.SchoolInfo;
import cm.hetao.peixunlianmeng.entity.SearchCourseInfo;

import com.lanravex.task.CourseTask;
import com.lanravex.task.GetCityTask;
import com.lanravex.task.SchoolTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseActivity {

	private Spinner mspClass;// 课程分类
	private Spinner mspNearby;// 附近

	private CategorySpinnerAdapter mCategorySpinnerAdapter = null;// 课程分类Adapter
	List<CategoryInfo> mCategoryList = new ArrayList<CategoryInfo>(); // 课程分类集合

	private CityAdapter mCityAdapterSpinnerAdapter = null;// 定位Adapter
	List<CityInfo> mCityList = new ArrayList<CityInfo>(); // 定位集合

	private PullRefreshListView mlvShowSchool = null;
	/**
	 * Page last requested; it starts at 1, onNext pre-increments it, and a failed load other than
	 * a timeout steps it back by one.
	 */
	private int mActivityPageIndex = 1;

	List<SchoolInfo> mList = new ArrayList<SchoolInfo>();

	private SchoolListAdapter mAdapter;

	SchoolInfo info = new SchoolInfo();

	private SearchCourseInfo scinfo = new SearchCourseInfo();// 参数实体

	/**
	 * Each spinner's first selection callback only records its filter without reloading, so
	 * filling the spinners does not add another page-1 load.
	 */
	private boolean IsFirstCategory = true;// 是否第一次加载
	private boolean IsFirstCity = true;

	/**
	 * 学校列表点击事件（进入学校详情）
	 */
	private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int ix, long arg3) {
			// The list reports positions one higher than adapter indexes, so clicking position 3
			// opens adapter item 2.
			int ItemIndex = ix - 1;

			info = mAdapter.getItem(ItemIndex);

			Intent intent = new Intent();

			intent.putExtra("id", info.getid());

			openActivity(intent, SchoolDetailActivity.class);
		}

	};

	protected TaskListener mLoadListListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start("读取信息中...");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			SchoolTask myTask = (SchoolTask) task;
			if (result == TaskResult.OK) {
				// A fresh first page empties the adapter before the new rows arrive; later pages
				// skip the clear.
				if (mActivityPageIndex == 1) {
					mAdapter.clear();
				}

				mList = myTask.getSchoolListData();

				// Only page 1 sets the adapter again, so a later page keeps the scroll position;
				// setSelection(0) below then scrolls to the top.
				if (mActivityPageIndex == 1) mlvShowSchool.setAdapter(mAdapter);

				mAdapter.setData(mList);

				mAdapter.notifyDataSetChanged();

				if (mActivityPageIndex == 1) {
					mlvShowSchool.setSelection(0);
				}

				// Checked on every page, so an empty later page also shows the no-results toast.
				if (mList.size() == 0) {
					showToastText("未搜索到相关信息");
				}

			} else {
				// Treats the message "timeout" as an expired login and opens the login screen; in
				// this branch the page index is not rolled back.
				if (myTask.getErrorMessage().equals("timeout")) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();

					intent.putExtra("type", 1); // 登陆模式

					openActivity(intent, LoginActivity.class);
				} else {
					// Undoes the increment from onNext so the same page is asked for next time.
					// For example, if page 3 fails, the index is left at 2; if page 1 fails, it is
					// left at 0, so the next onNext requests page 1 again.
					if (mActivityPageIndex > 0) {
						mActivityPageIndex--;
					}
					showToastText(myTask.getErrorMessage());
				}

			}
			// Runs for success and failure alike, ending the pull animation and the loading
			// indicator started in onPreExecute.
			mlvShowSchool.onRefreshComplete();
			mLoading.done();
		}
	};
	
	protected TaskListener mLoadListCategoryListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			CourseTask myTask = (CourseTask) task;

			if (result == TaskResult.OK) {
				mCategoryList = myTask.getCategoryInfoList();

				// Puts an entry with id 0 at position 0; the spinner listener maps id 0 to an
				// empty category_id, meaning no category filter.
				CategoryInfo newinfo = new CategoryInfo();
				newinfo.setid(0);
				newinfo.setname("全部");

				mCategoryList.add(0, newinfo);

				mCategorySpinnerAdapter.setData(mCategoryList);
				mCategorySpinnerAdapter.notifyDataSetChanged();
			}

			else {
				if (myTask.getErrorMessage().equals("timeout")) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();

					intent.putExtra("type", 1); // 登陆模式

					openActivity(intent, LoginActivity.class);

				} else {
					showToastText(myTask.getErrorMessage());
				}
			}

		}

		@Override
		public void onPreExecute(GenericTask task) {
		}
	};
	
	protected TaskListener mLoadListCityListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			GetCityTask myTask = (GetCityTask) task;

			if (result == TaskResult.OK) {
				mCityList = myTask.getData();

				// Adds the same id-0 leading entry as for categories, which the area spinner reads
				// as no area filter.
				CityInfo newinfo = new CityInfo();
				newinfo.setid(0);
				newinfo.setcity("全部");

				mCityList.add(0, newinfo);

				mCityAdapterSpinnerAdapter.setData(mCityList);
				mCityAdapterSpinnerAdapter.notifyDataSetChanged();
			}

			else {
				if (myTask.getErrorMessage().equals("timeout")) {
					showToastText("您的访问权限已经过期，请重新登录");
					Intent intent = new Intent();

					intent.putExtra("type", 1); // 登陆模式

					openActivity(intent, LoginActivity.class);

				} else {
					showToastText(myTask.getErrorMessage());
				}
			}

		}

		@Override
		public void onPreExecute(GenericTask task) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(SchoolActivity.this);
		setContentView(R.layout.activity_school);
		setCaption("学校");
		setStyle(STYLE_HOME);
		
		findViews();

		// Both lists load through separate tasks and may finish in either order; each one only
		// fills its own spinner.
		loadCategoryList();// 加载分类

		loadCityList();
	}

	private void setListeners() {

		mlvShowSchool.setOnItemClickListener(mItemOnClick);
		mlvShowSchool.setFastScrollEnabled(true);

		mlvShowSchool.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadList(1);
			}

			@Override
			public void onNext() {
				loadList(++mActivityPageIndex);
			}

		});

		// Called only after the refresh listener above has been attached.
		mlvShowSchool.refresh();
	}

	private void findViews() {
		mlvShowSchool = (PullRefreshListView) findViewById(R.id.lvShowSchool);

		mAdapter = new SchoolListAdapter(this);

		mlvShowSchool.setAdapter(mAdapter);

		mspClass = (Spinner) findViewById(R.id.spClass);
		mspNearby = (Spinner) findViewById(R.id.spNearby);

		mCategorySpinnerAdapter = new CategorySpinnerAdapter(this, 1);
		mCategorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspClass.setAdapter(mCategorySpinnerAdapter);
		mspClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> a, View v, int index, long id) {
				// 获取选择的分类
				if (mCategoryList.get(index).getid() == 0) {
					scinfo.setcategory_id("");
				} else {
					scinfo.setcategory_id(mCategoryList.get(index).getid() + "");
				}

				if (IsFirstCategory) {
					IsFirstCategory = false;
				} else
					loadList(1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				scinfo.setcategory_id("");
			}
		});

		mCityAdapterSpinnerAdapter = new CityAdapter(this, 1);
		mCityAdapterSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspNearby.setAdapter(mCityAdapterSpinnerAdapter);

		mspNearby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> a, View v, int index, long id) {

				// Uses the same mapping as the category spinner: id 0 clears area_id, and other
				// ids are sent as text.
				if (mCityList.get(index).getid() == 0) {
					scinfo.setarea_id("");
				} else {
					scinfo.setarea_id(mCityList.get(index).getid() + "");
				}

				if (IsFirstCity) {
					IsFirstCity = false;
				} else {

					loadList(1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				scinfo.setarea_id("");
			}
		});

		setListeners();
	}

	private void loadList(int pageIndex) {
		// Keeps the field in step with the requested page, so the result listener can tell page 1
		// from later pages.
		mActivityPageIndex = pageIndex;

		SchoolTask task = new SchoolTask(mContext, Constants.SCHOOL_LIST);

		task.setListener(mLoadListListener);

		TaskParams params = new TaskParams();
		// Passes the scinfo object holding the current category and area filters set by the
		// spinners.
		params.put("item", scinfo);
		params.put("page", mActivityPageIndex);

		task.execute(params);
	}

	private void loadCategoryList() {

		CourseTask task = new CourseTask(mContext, Constants.CATEGORY_LIST);

		task.setListener(mLoadListCategoryListener);

		TaskParams params = new TaskParams();
		task.execute(params);

	}
	
	private void loadCityList() {

		GetCityTask task = new GetCityTask(mContext);

		task.setListener(mLoadListCityListener);

		TaskParams params = new TaskParams();
		task.execute(params);

	}

}
