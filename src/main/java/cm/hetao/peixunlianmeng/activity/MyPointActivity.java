/*
 * Shows the user's performance records in a pull-to-refresh list that loads one page at a time.
 * Pulling down reloads page 1, and reaching the end asks for the next page. Each request records
 * its page in mActivityPageIndex, which the listener reads to decide whether to clear the list and
 * scroll back to the top. A failed page, other than a timeout, steps the index back so the same
 * page is requested again.
 */
package cm.hetao.peixunlianmeng.activity;

import android.os.Bundle;

import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.PerformanceListAdapter;
import cm.hetao.peixunlianmeng.entity.PointInfo;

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

public class MyPointActivity extends BaseActivity {
    
    private PullRefreshListView mlvShowPerformance = null;
    private PerformanceListAdapter madapter;
    /**
     * The page most recently requested, starting at 1; loadList sets it and the error path lowers
     * it by one.
     */
    private int mActivityPageIndex = 1;
    List<PointInfo> mList = new ArrayList<PointInfo>();
    PointInfo info = new PointInfo();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myperformance);
        setCaption("我的业绩");
        setStyle(STYLE_BACK);
        findView();
    }
    
    private void findView() {
        mlvShowPerformance = (PullRefreshListView) findViewById(R.id.lvShowPerformance);
        madapter = new PerformanceListAdapter(this);
        mlvShowPerformance.setAdapter(madapter);
        
        setListeners();
    }
    
    private void setListeners() {
        mlvShowPerformance.setFastScrollEnabled(true);
        mlvShowPerformance.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                loadList(1);
            }
            
            public void onNext() {
                // Pre-increments so the page after the last requested one is loaded, for example
                // index 2 requests page 3.
                loadList(++mActivityPageIndex);
            }
        });
        // Called after the refresh listener is registered, so any load it triggers reaches that
        // listener.
        mlvShowPerformance.refresh();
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
                // Page 1 replaces the contents: the adapter is cleared first and the list is
                // scrolled back to the top below.
                if (mActivityPageIndex == 1) {
                    madapter.clear();
                }
                mList = myTask.getPointInfoList();
                // Only page 1 sets the adapter again, so a later page keeps the scroll position.
                if (mActivityPageIndex == 1) mlvShowPerformance.setAdapter(madapter);
                madapter.setData(mList);
                madapter.notifyDataSetChanged();
                if (mActivityPageIndex == 1) {
                    mlvShowPerformance.setSelection(0);
                }
                // Checks only the page just returned, so an empty later page also shows the
                // no-results toast.
                if (mList.size() == 0) {
                    showToastText("未搜索到相关信息");
                }
            } else if (myTask.getErrorMessage().equals("timeout")) {
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("您还未登录，不能查看")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
            } else {
                // Steps back one page so the next onNext retries it: if page 3 fails the index
                // drops to 2 and the next onNext asks for 3 again; a failed page 1 leaves 0 until
                // a pull refresh sets it back to 1.
                if (mActivityPageIndex > 0) {
                    mActivityPageIndex=mActivityPageIndex-1;
                }
                showToastText(myTask.getErrorMessage());
            }
            // Ends the pull-refresh state on every outcome, including the timeout dialog.
            mlvShowPerformance.onRefreshComplete();
            mLoading.done();
        }
    };
    
    private void loadList(int pageIndex) {
        // Set before the task starts, so the listener knows which page the result belongs to.
        mActivityPageIndex = pageIndex;
        UserAccountTask task = new UserAccountTask(mContext, UserAccountTask.KEY_TYPE_POINT_LIST);
        task.setListener(mLoadListListener);
        TaskParams params = new TaskParams();
        params.put("page", mActivityPageIndex);
        task.execute(params);
    }
    
}
