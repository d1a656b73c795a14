/*
 * Shows a two-tab feedback screen: the first tab collects a feedback category from three radio
 * buttons plus free text and submits it, and the second lists the user's earlier feedback, fetched
 * whenever that tab is selected. Both network calls go through FeedbackTask, differing only by the
 * Constants action passed in and by the listener attached. Each listener drives the shared
 * mLoading indicator from onPreExecute to onPostExecute. The list adapter is created once and
 * later fed whatever list the load task returns.
 */
package cm.hetao.peixunlianmeng.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.FeedBackListAdapter;
import cm.hetao.peixunlianmeng.entity.FeedbackInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanravex.task.FeedbackTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 意见反馈入口
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Created in setListeners and bound to the list there; the load listener pushes each fetched
     * list into it and refreshes it.
     */
    private FeedBackListAdapter mAdapter;
    // 单选框
    private RadioButton mrbSuggest = null;
    private RadioButton mrbDataError = null;
    private RadioButton mrbBug = null;
    // 文本框
    private EditText metContent = null;
    // 提交按钮
    private TextView mtxtSubmit = null;
    private ImageView sbtnFeedBackImg = null;
    // 提交的类型
    private int type = 1;
    // 页卡的定义
    private TabWidget tabWidget = null;
    private TabHost tabHost = null;
    private ListView MlvAllBroke = null;
    // 数据集合
    private List<FeedbackInfo> BrokeList = new ArrayList<FeedbackInfo>();
    // 首次加载的页数
    int mpageindex = 1;
    // 判断是否连接网络
    private boolean isnetwork = false;
    /**
     * Rebuilt on every submit click and passed to submit.
     */
    FeedbackInfo feedbackinfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_food_back);
        setCaption("意见反馈");
        setStyle(STYLE_BACK);
        // Network state is sampled here and again on each tab change; a positive checkNet result
        // counts as connected.
        isnetwork = Tools.checkNet(FeedBackActivity.this) > 0;
        // A user id of 0 means nobody is logged in. The warning dialog only informs, and setup
        // below continues either way.
        if (MyApplication.getLoginUserId() == 0) {
            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("您还未登录，不能查看")
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).show();
        }
        // Tabs are built first, then the views are found, then setListeners binds the adapter to
        // the list view that findViews located.
        findtabViews();
        findViews();
        setListeners();
    }

    /**
     * Forwards every touch the activity receives to the feedback list before normal handling, so
     * the list also sees those touches.
     */
    public boolean onTouchEvent(MotionEvent event) {
        MlvAllBroke.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void findViews() {
        // 建议投诉
        mrbSuggest = (RadioButton) findViewById(R.id.rbSuggest);
        // 数据错误
        mrbDataError = (RadioButton) findViewById(R.id.rbDataError);
        /* 漏洞投诉 */
        mrbBug = (RadioButton) findViewById(R.id.rbBug);
        // 用户内容输入框
        metContent = (EditText) findViewById(R.id.etContent);
        // 提交
        mtxtSubmit = (TextView) findViewById(R.id.txtSubmit);

        MlvAllBroke = (ListView) findViewById(R.id.lvallbroke);

        sbtnFeedBackImg = (ImageView) findViewById(R.id.btnFeedBackImgs);

        // Only the submit text gets OnItemClicked; the radio buttons are read at click time rather
        // than listened to.
        mtxtSubmit.setOnClickListener(new OnItemClicked());
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        MlvAllBroke.setFastScrollEnabled(true);
        // The adapter starts with the current, initially empty, list; items appear only after the
        // second tab triggers a load.
        mAdapter = new FeedBackListAdapter(mContext);
        mAdapter.setData(BrokeList);
        MlvAllBroke.setAdapter(mAdapter);
        // FEEDBACK_COUNT is an app-wide counter; a positive value shows the badge image, and zero
        // or less hides it.
        if (MyApplication.FEEDBACK_COUNT > 0) {
            sbtnFeedBackImg.setVisibility(View.VISIBLE);

        } else {
            sbtnFeedBackImg.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void findtabViews() {
        tabHost = (TabHost) findViewById(R.id.tabhost);
        // TabHost.setup is required before addTab when the host is found by id rather than
        // supplied by a TabActivity.
        tabHost.setup();
        // The tab ids "tab1" and "tab2" are the strings onTabChangedListener compares to decide
        // whether to load the list.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("建议反馈")
                .setContent(R.id.tab1));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("我的反馈")
                .setContent(R.id.tab2));
        tabHost.setOnTabChangedListener(new onTabChangedListener());
        tabWidget = tabHost.getTabWidget();
        int mheight = Tools.dip2px(mContext, 40);

        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).getLayoutParams().height = mheight;

            View view = tabWidget.getChildTabViewAt(i);
            view.getLayoutParams().height = mheight;
            TextView tv = (TextView) view.findViewById(android.R.id.title);
            tv.setTextSize(18);
            tv.setTextColor(this.getResources().getColorStateList(android.R.color.black));
            View v = tabWidget.getChildAt(i);
            // Tab 0 is current right after setup, so it starts with the highlighted background,
            // matching what onTabChanged applies later. Text is white in both branches; only the
            // background marks selection.
            if (i == 0) {
                v.setBackgroundResource(R.drawable.feedback_hover);
                tv.setTextColor(getResources().getColor(R.color.white));
            } else {
                v.setBackgroundResource(R.drawable.feedback_button_b);
                tv.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * @description 加载信息列表
     */
    protected TaskListener mGetDataListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            FeedbackTask myTask = (FeedbackTask) task;
            // On success the app-wide counter is cleared, and the returned list replaces BrokeList
            // before the adapter is refreshed.
            if (result == TaskResult.OK) {
                MyApplication.FEEDBACK_COUNT = 0;
                BrokeList = myTask.getData();
                mAdapter.setData(BrokeList);
                mAdapter.notifyDataSetChanged();
            } else {
                // A "timeout" error is passed over silently here, unlike the submit listener,
                // which sends the user to log in.
                if (!(myTask.getErrorMessage().equals("timeout"))) {
                    showToastText(myTask.getErrorMessage());
                }
            }
            // Runs after success and failure alike, closing the indicator started in onPreExecute.
            mLoading.done();
        }

        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("正在载入信息...");
        }
    };

    private void GetFeedBackList() {
        // Sends an empty TaskParams; the FEEDBACK_LIST action alone selects the request, and
        // mGetDataListener handles the answer.
        FeedbackTask task = new FeedbackTask(mContext, Constants.FEEDBACK_LIST);
        task.setListener(mGetDataListener);
        TaskParams params = new TaskParams();
        task.execute(params);
    }

    /**
     * @description 提交意见反馈信息
     */
    protected TaskListener mLoadDataListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            FeedbackTask myTask = (FeedbackTask) task;
            if (result == TaskResult.OK) {
                mLoading.done();
                Toast.makeText(mContext, R.string.feedback_success,
                        Toast.LENGTH_LONG).show();
            } else {
                // A "timeout" error is treated as an expired login: the user is told and
                // LoginActivity is opened with extra type 1. Any other error text is shown as is.
                if (myTask.getErrorMessage().equals("timeout")) {
                    showToastText("您的访问权限已经过期，请重新登录");
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    openActivity(intent, LoginActivity.class);
                } else {
                    showToastText(myTask.getErrorMessage());
                }
            }
            mLoading.done();
        }

        @Override
        public void onPreExecute(GenericTask task) {
            mLoading.start("正在提交信息...");
        }
    };

    private void submit(FeedbackInfo info) {
        FeedbackTask task = new FeedbackTask(mContext, Constants.FEEDBACK_SUBMMIT);
        task.setListener(mLoadDataListener);
        TaskParams params = new TaskParams();
        // The FeedbackInfo travels under the key "info"; mLoadDataListener reports the outcome.
        params.put("info", info);
        task.execute(params);
    }

    /**
     * @description 单击事件监听
     */
    private class OnItemClicked implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // 点击提交
                case R.id.txtSubmit:
                    feedbackinfo = new FeedbackInfo();
                    // Checked in order, so the first checked button wins. If none is checked, type
                    // keeps its previous value, which is 1 on a fresh screen.
                    if (mrbSuggest.isChecked()) {
                        type = 1;
                    } else if (mrbDataError.isChecked()) {
                        type = 2;
                    } else if (mrbBug.isChecked()) {
                        type = 3;
                    }
                    // Trimmed first, so input of only spaces counts as empty and is rejected
                    // without any request.
                    String content = metContent.getText().toString().trim();
                    if (content.equals("")) {
                        showToastText("反馈内容不能为空!");
                        break;
                    } else {
                        // The current login user id is sent as is, including 0 when nobody is
                        // logged in.
                        feedbackinfo.setUser_id(MyApplication.getLoginUserId());
                        feedbackinfo.settypes(type);
                        feedbackinfo.setcontent(content);
                        submit(feedbackinfo);
                    }
                default:
                    break;
            }
        }
    }

    public class onTabChangedListener implements
            TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                TextView tv = (TextView) tabWidget.getChildAt(i)
                        .findViewById(android.R.id.title);
                // Restyles every tab on each change, giving only the current one the highlighted
                // background.
                if (tabHost.getCurrentTab() == i) {
                    tabWidget.getChildAt(i).setBackgroundResource(
                            R.drawable.feedback_hover);
                    tv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tabWidget.getChildAt(i).setBackgroundResource(
                            R.drawable.feedback_button_b);
                    tv.setTextColor(getResources().getColor(R.color.white));
                }
            }
            isnetwork = Tools.checkNet(FeedBackActivity.this) > 0;
            // Only the second tab triggers a fetch, so the list reloads on each switch to it. The
            // first tab's form needs nothing.
            if (tabId.equals("tab1")) {

            } else if (tabId.equals("tab2")) {
                GetFeedBackList();
            }
        }

    }
}
