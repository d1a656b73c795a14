/*
 * Shows a paged list of courses that the user narrows with three spinners (sub-category, city,
 * price band), and opens a course's detail page when a row is tapped. Every filter choice is
 * written into the shared scinfo object. Every course load goes through loadList, which sends
 * scinfo with a page number to a background task; pull-to-refresh, scrolling to the next page and
 * later spinner changes all call it. onCreate must copy the intent's filters into scinfo before
 * the first refresh. The sub-category and city tasks fill their spinner adapters when they finish,
 * each with an extra "全部" row of id 0 at the front.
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
import cm.hetao.peixunlianmeng.adapter.CourseListAdapter;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;
import cm.hetao.peixunlianmeng.entity.CityInfo;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;
import cm.hetao.peixunlianmeng.entity.SearchCourseInfo;

import com.lanravex.task.CourseTask;
import com.lanravex.task.GetCityTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.widget.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CourseList extends BaseActivity {

	private Spinner mspClass;// 课程类别的spinner
	private Spinner mspMoney;// 价格的spinner
	private Spinner mspNearby;// 就近的spinner
	private PullRefreshListView mlvShowClass = null;// 显示课程列表的listview
	private CourseListAdapter mClassAdapter = null;// 显示课程列表的适配器
	/**
	 * Page last requested. loadList stores it, onNext pre-increments it, and a failed load steps
	 * it back by one, so the next scroll asks for the same page again.
	 */
	private int mActivityPageIndex = 1;// 显示课程列表的页数
	// 用来存放解析以后的数据，是list类型的数据
	List<CourseDetailInfo> mList = new ArrayList<CourseDetailInfo>();
	// 课程类别的spinner数据
	List<CategoryInfo> mSpinnerList = new ArrayList<CategoryInfo>();
	CourseDetailInfo info = new CourseDetailInfo();// 存放数据
	/**
	 * Top-level category taken from the intent for a category search, and 0 otherwise. It is sent
	 * as a filter in scinfo and also picks which sub-categories fill the class spinner.
	 */
	private int category_id = 0;

	private CategorySpinnerAdapter mCategorySpinnerAdapter = null;
	List<CategoryInfo> mSubCategoryList = new ArrayList<CategoryInfo>();// 存放子分类的类别
	private CityAdapter mCityAdapterSpinnerNearby = null;// 就近spinner的适配器
	List<CityInfo> mCityList = new ArrayList<CityInfo>();// 存放城市的类别
	/**
	 * Each flag swallows its spinner's first selection callback, so only later changes by the user
	 * start a new page-1 load on top of the refresh from onCreate.
	 */
	private boolean IsFirstCategory = true;
	private boolean IsFirstCity = true;
	private boolean IsFirstMoney = true;

	/**
	 * Compared only with Constants.SEARCH_TYPE_CATEGORY and SEARCH_TYPE_NAME; -1 means the extra
	 * was absent.
	 */
	private int searchType = 0;// 用来设置从哪一个界面进入课程列表界面

	/**
	 * Shared filter state: onCreate and the spinner listeners write into it, and loadList passes
	 * this same object to every course request, so each filter stays in force until its own
	 * spinner changes it.
	 */
	private SearchCourseInfo scinfo = new SearchCourseInfo();// 设置筛选的条件

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(CourseList.this);
		setContentView(R.layout.activity_class_list);
		setCaption("课程列表");
		setStyle(STYLE_BACK);
		findViews();

		// The caller must pass "type"; -1 means it was missing and the screen backs out before
		// any load starts.
		searchType = getIntent().getIntExtra("type", -1);
		if (searchType == -1) {
			showToastText("参数错误，无法修改");
			onBack();
			return;
		} else {
			if (searchType == Constants.SEARCH_TYPE_CATEGORY) {
				category_id = getIntent().getIntExtra("id", -1);
				// The id travels as text, e.g. 12 becomes "12".
				scinfo.setcategory_id(category_id + "");
			}
			if (searchType == Constants.SEARCH_TYPE_NAME) {
				String name = getIntent().getStringExtra("name");
				scinfo.setname(name);
				// A name search hides the category spinner, and setSpinnerListeners keeps it
				// hidden.
				mspClass.setVisibility(View.GONE);
			}
		}
		// The first page-1 load starts only now that the intent's filters are in scinfo.
		mlvShowClass.refresh();

		loadCategoryList();
		loadCityList();
		setSpinnerListeners();
	}

	// 设置spinner的监听
	private void setSpinnerListeners() {
		// 设置课程类别的spinner
		mCategorySpinnerAdapter = new CategorySpinnerAdapter(CourseList.this, 1);
		mCategorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspClass.setAdapter(mCategorySpinnerAdapter);
		// Passing false preselects row 0 without animation; once data arrives, row 0 is the "全部"
		// entry.
		mspClass.setSelection(0, false);
		mspClass.setVisibility(searchType == Constants.SEARCH_TYPE_NAME ? View.GONE : View.VISIBLE);
		mspClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the id-0 "全部" entry and clears the sub-category filter with an empty
				// string; any other row sends its id as text.
				if (mSubCategoryList.get(position).getid() == 0) {
					scinfo.setsubcategory_id("");
				} else {
					scinfo.setsubcategory_id(mSubCategoryList.get(position).getid() + "");
				}
				// The first callback only records the default selection; later ones reload from
				// page 1 with the new filter.
				if (IsFirstCategory) {
					IsFirstCategory = false;
				} else {
					loadList(1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				scinfo.setsubcategory_id("");
			}
		});
		// 设置城市数据的spinner
		mCityAdapterSpinnerNearby = new CityAdapter(CourseList.this, 1);
		mCityAdapterSpinnerNearby.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspNearby.setAdapter(mCityAdapterSpinnerNearby);
		mspNearby.setSelection(0, false);
		mspNearby.setVisibility(View.VISIBLE);
		mspNearby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Same rule as the category spinner: id 0 clears the area filter, and any other
				// city sends its id as text.
				if (mCityList.get(pos).getid() == 0) {
					scinfo.setarea_id("");
				} else {
					scinfo.setarea_id(mCityList.get(pos).getid() + "");
				}
				if (IsFirstCity) {
					IsFirstCity = false;
				} else {
					loadList(1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				scinfo.setarea_id("");
			}
		});

		mspMoney.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Row 0 clears both price bounds, and rows 1 to 4 set fixed string bounds, e.g.
				// row 2 sends min "3000" and max "4999". Any higher position leaves the bounds as
				// they were.
				if (pos == 0) {
					scinfo.setprice_max("");
					scinfo.setprice_min("");
				} else {
					switch (pos) {
					case 1:
						scinfo.setprice_max("2999");
						scinfo.setprice_min("0");
						break;
					case 2:
						scinfo.setprice_max("4999");
						scinfo.setprice_min("3000");
						break;
					case 3:
						scinfo.setprice_max("9999");
						scinfo.setprice_min("5000");
						break;
					case 4:
						scinfo.setprice_max("999999");
						scinfo.setprice_min("10000");
						break;
					default:
						break;
					}
				}
				if (IsFirstMoney) {
					IsFirstMoney = false;
				} else {
					loadList(1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				scinfo.setprice_max("");
				scinfo.setprice_min("");
			}
		});

	}

	// 设置listview的监听
	private void setListeners() {
		// 为ListView设置点击监听
		mlvShowClass.setOnItemClickListener(mItemOnClick);
		mlvShowClass.setFastScrollEnabled(true);

		// Pulling down always restarts at page 1; onNext asks for the page after the current
		// index.
		mlvShowClass.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadList(1);
			}

			public void onNext() {
				// Pre-increment moves the index before the call, e.g. from 2 to 3, and loadList
				// stores the same value again.
				loadList(++mActivityPageIndex);
			}
		});
	}

	// 设置listview item中数据的点击监听
	private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The pull-refresh list counts a header row, so the adapter position is shifted down
			// by one before reading the adapter, which holds every page loaded.
			pos = pos - 1;
			// The clicked row's id is passed to CourseDetailActivity as the "id" extra.
			info = mClassAdapter.getItem(pos);
			Intent intent = new Intent();
			intent.putExtra("id", info.getId());
			openActivity(intent, CourseDetailActivity.class);
		}
	};

	// 找到所有的view
	private void findViews() {
		mlvShowClass = (PullRefreshListView) findViewById(R.id.lvShowClass);
		mClassAdapter = new CourseListAdapter(this);
		mlvShowClass.setAdapter(mClassAdapter);
		// 课程类别
		mspClass = (Spinner) findViewById(R.id.spClass);
		// 就近
		mspNearby = (Spinner) findViewById(R.id.spNearby);
		// 价格
		mspMoney = (Spinner) findViewById(R.id.spMoney);
		// Listeners are set here; onCreate starts the first refresh once the filters are read.
		setListeners();
	}

	// 加载课程列表
	private void loadList(int pageIndex) {
		// Stored before the task runs, so the result listener can tell a fresh page-1 load (clear,
		// reset, scroll to top) from a later page.
		mActivityPageIndex = pageIndex;
		CourseTask task = new CourseTask(mContext, Constants.COURSE_LIST);
		task.setListener(mLoadListListener);
		TaskParams params = new TaskParams();
		params.put("item", scinfo);
		params.put("page", mActivityPageIndex);
		task.execute(params);
	}

	protected TaskListener mLoadListListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			// This dialog is closed at the end of onPostExecute on every outcome.
			mLoading.start("读取信息中...");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			CourseTask myTask = (CourseTask) task;
			if (result == TaskResult.OK) {
				if (mActivityPageIndex == 1) {
					// Page 1 empties the adapter before the new rows go in, so a refresh or a
					// filter change replaces the list.
					mClassAdapter.clear();
				}
				// mList holds the latest page alone; item clicks read the adapter.
				mList = myTask.getActivityListData();
				// Only page 1 sets the adapter again, so a later page keeps the scroll position.
				if (mActivityPageIndex == 1) mlvShowClass.setAdapter(mClassAdapter);
				mClassAdapter.setData(mList);
				mClassAdapter.notifyDataSetChanged();
				if (mActivityPageIndex == 1) {
					mlvShowClass.setSelection(0);// 到顶部
				}
				// An empty page shows a "nothing found" toast, on page 1 or any later page.
				if (mList.size() == 0) {
					showToastText("未搜索到相关信息");
				}

			} else if (myTask.getErrorMessage().equals("timeout")) {
				// An error message of "timeout" is taken as an expired session: the user is sent
				// to LoginActivity with type 1, and the page index is left as it was.
				showToastText("您的访问权限已经过期，请重新登录");
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				openActivity(intent, LoginActivity.class);
			} else {
				// Any other failure steps the index back, e.g. a failed page 3 leaves it at 2, so
				// the next onNext asks for page 3 again.
				if (mActivityPageIndex > 0)
					mActivityPageIndex--;
				showToastText(myTask.getErrorMessage());
			}
			// Reached on every outcome, so the pull indicator stops even after an error.
			mlvShowClass.onRefreshComplete();
			mLoading.done();

		}
	};

	// 加载课程类别的数据
	private void loadCategoryList() {
		CourseTask task = new CourseTask(mContext, Constants.SUBCATEGORY_LIST);
		task.setListener(mLoadListCategoryListener);
		TaskParams params = new TaskParams();
		// Sends the intent's category, or 0 for a name search, to choose which sub-categories come
		// back.
		params.put("category_id", category_id);
		task.execute(params);
	}

	// 处理课程类别的返回数据
	protected TaskListener mLoadListCategoryListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			CourseTask myTask = (CourseTask) task;
			if (result == TaskResult.OK) {
				// The task's list becomes mSubCategoryList, which the category listener indexes by
				// spinner position, so the two stay aligned row for row.
				mSubCategoryList = myTask.getSubCategoryInfoList();
				CategoryInfo newinfo = new CategoryInfo();
				newinfo.setid(0);
				newinfo.setname("全部");
				// The added id-0 row at the front makes spinner row 0 mean no sub-category filter.
				mSubCategoryList.add(0, newinfo);
				mCategorySpinnerAdapter.setData(mSubCategoryList);
				mCategorySpinnerAdapter.notifyDataSetChanged();
				// Selecting row 0 again after new data keeps the filter at "全部".
				mspClass.setSelection(0);
			} else if (myTask.getErrorMessage().equals("timeout")) {
				showToastText("您的访问权限已经过期，请重新登录");
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				openActivity(intent, LoginActivity.class);
			} else {
				showToastText(myTask.getErrorMessage());
			}

		}
	};

	// 加载城市数据列表
	private void loadCityList() {
		GetCityTask task = new GetCityTask(mContext);
		task.setListener(mLoadListCityListener);
		TaskParams params = new TaskParams();
		task.execute(params);
	}

	// 处理城市返回的数据
	protected TaskListener mLoadListCityListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			GetCityTask myTask = (GetCityTask) task;
			if (result == TaskResult.OK) {
				// The task's list becomes mCityList, which the nearby listener indexes by
				// position, with an id-0 "全部" row put first.
				mCityList = myTask.getData();
				CityInfo newinfo = new CityInfo();
				newinfo.setid(0);
				newinfo.setcity("全部");
				mCityList.add(0, newinfo);
				mCityAdapterSpinnerNearby.setData(mCityList);
				mCityAdapterSpinnerNearby.notifyDataSetChanged();
				mspNearby.setSelection(0);
			} else if (myTask.getErrorMessage().equals("timeout")) {
				showToastText("您的访问权限已经过期，请重新登录");
				Intent intent = new Intent();
				intent.putExtra("type", 1);
				openActivity(intent, LoginActivity.class);
			} else {
				showToastText(myTask.getErrorMessage());
			}

		}
	};
}
