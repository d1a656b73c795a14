/*
 * Main screen of a course app: an auto-rotating ad banner, a grid of course categories, a list of
 * nearby courses, and a keyword search box. onCreate starts three server tasks (ads, categories,
 * visit report) whose listeners fill the adapters on completion. The nearby-course list loads only
 * after the location listener gets a fix with a city, because that fix supplies the coordinates
 * the query sends. The banner's auto-advance runs between onStart and onStop on a background
 * executor and changes pages through a main-thread Handler. Location updates run between onResume
 * and onPause.
 */
package cm.hetao.peixunlianmeng.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.Constants;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.adapter.CategoryListAdapter;
import cm.hetao.peixunlianmeng.adapter.NearCourseListAdapter;
import cm.hetao.peixunlianmeng.entity.AdInfo;
import cm.hetao.peixunlianmeng.entity.CategoryInfo;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;
import cm.hetao.peixunlianmeng.entity.VisitInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanravex.task.CourseTask;
import com.lanravex.task.SubmitVisitTask;
import com.lanravex.task.framework.GenericTask;
import com.lanravex.task.framework.TaskAdapter;
import com.lanravex.task.framework.TaskListener;
import com.lanravex.task.framework.TaskParams;
import com.lanravex.task.framework.TaskResult;
import com.lanravex.util.BitmapManager;
import com.lanravex.util.Tools;
import com.lanravex.util.VersionUpdate;
import com.lanravex.widget.NoScrollGridView;
import com.lanravex.widget.NoScrollListView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {
    /**
     * Network state from Tools.checkNet, read once in onCreate; postVisit and getNetWorkType read
     * it as 0 = none, 1 = WIFI, 2 = 2G/3G, anything else unknown.
     */
    private int netStatus = 0;
    private boolean isnetwork = false;
    private NoScrollGridView gvBigClass;
    private NoScrollListView lvShowClass;
    private EditText medSearch;

    /**
     * Nearby courses shown in lvShowClass; replaced wholesale by each successful nearby-course
     * load.
     */
    List<CourseDetailInfo> mList = new ArrayList<CourseDetailInfo>();
    /**
     * Holds the course of the last tapped list row; the click listener overwrites it and reads its
     * id.
     */
    CourseDetailInfo info = new CourseDetailInfo();
    private NearCourseListAdapter mClassAdapter = null;
    private List<AdInfo> adList = new ArrayList<AdInfo>();

    private ViewPager mViewPaper;
    private ViewPagerAdapter adapter;
    private List<ImageView> images;
    /**
     * Banner page the auto-advance moves to next; both the page listener (main thread) and
     * ViewPageTask (executor thread) write it.
     */
    private int currentItem;
    private ScheduledExecutorService scheduledExecutorService;

    private TextView title;
    private LinearLayout linbots = null;
    private List<View> dots;
    /**
     * Index of the dot that is currently focused, so the page listener can reset it when another
     * page is selected.
     */
    private int oldPosition = 0;

    private CategoryListAdapter mCategoryListAdapter = null;
    private List<CategoryInfo> CategoryList = new ArrayList<CategoryInfo>();

    /**
     * Replaced with a fresh client on every onResume; onPause and the location listener stop
     * whichever instance is current.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /**
     * Coordinate system requested from the location client; the latitude and longitude copied into
     * MyApplication are in this system.
     */
    private String tempcoor = "gcj02";

    /**
     * Setup order matters: findViews must run before the three tasks, because their listeners
     * write into the adapters and views it binds. The version check runs only when a network is
     * reported.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        setCaption("");
        setStyle(STYLE_MAIN);
        showBackButtonNoLogin(true);
        // Any positive status counts as connected, so unknown types (3 and above) still trigger
        // the version check and the visit report.
        netStatus = Tools.checkNet(this);
        isnetwork = netStatus > 0;
        if (isnetwork) {
            VersionUpdate mVersionUpdate = new VersionUpdate(mContext);
            mVersionUpdate.check();
        }
        findViews();
        GetADListTask();
        postVisit();
        loadCategoryList();
    }

    @Override
    public void onResume() {
        // A new client is built and started on every resume. The listener is registered before
        // start so the first fix is not missed. onPause stops it.
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mLocationClient.stop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The executor made in onStart stops its page turns; the next onStart makes a new one.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First auto-advance after 3 seconds, then every 4 seconds counted from the end of the
        // previous run.
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 3, 4,
                TimeUnit.SECONDS);
    }

    /**
     * Binds both adapters before any task result can arrive, and wires category taps, course taps,
     * the search button and the keyboard search action.
     */
    private void findViews() {
        gvBigClass = (NoScrollGridView) findViewById(R.id.gvBigClass);
        mCategoryListAdapter = new CategoryListAdapter(mContext);
        gvBigClass.setAdapter(mCategoryListAdapter);

        lvShowClass = (NoScrollListView) findViewById(R.id.lvShowClass);
        mClassAdapter = new NearCourseListAdapter(this);
        lvShowClass.setAdapter(mClassAdapter);

        mBtnLeftAction = (TextView) findViewById(R.id.btnLeftAction);
        // Shows the stored city name with the character 市 removed; the location listener refreshes
        // this label once a fix gives a city.
        mBtnLeftAction.setText(MyApplication.DEFAULT_CITY_NAME.replace("市", ""));

        mViewPaper = (ViewPager) findViewById(R.id.vp);
        title = (TextView) findViewById(R.id.adtitle);
        linbots = (LinearLayout) findViewById(R.id.Lindots);

        gvBigClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                Intent mIntent = new Intent(MainActivity.this, CourseList.class);
                mIntent.putExtra("type", Constants.SEARCH_TYPE_CATEGORY);
                // The tapped position indexes CategoryList, the same list handed to
                // mCategoryListAdapter, so row and category stay aligned while both come from one
                // load.
                mIntent.putExtra("id", CategoryList.get(arg2)
                        .getid());
                startActivity(mIntent);
            }
        });

        lvShowClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                info = mClassAdapter.getItem(arg2);
                Intent intent = new Intent();
                intent.putExtra("id", info.getId());
                openActivity(intent, CourseDetailActivity.class);
            }
        });

        mbtnSearch.setOnClickListener(new clicked());
        medSearch = (EditText) findViewById(R.id.edSearch);
        medSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Reacts to the keyboard's send action or to an Enter key event; event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = medSearch.getText().toString().trim();
                    if (keyword.equals("")) {
                        showToastText("搜索内容不能为空!");
                        // Returning true consumes the action, so the empty-keyword toast is the
                        // only response.
                        return true;
                    }
                    Intent mIntent = new Intent(MainActivity.this, CourseList.class);
                    mIntent.putExtra("type", Constants.SEARCH_TYPE_NAME);
                    mIntent.putExtra("name", keyword);
                    MainActivity.this.startActivity(mIntent);
                }
                // A started search also returns false, so the editor may still apply its default
                // handling for the action.
                return false;
            }
        });
    }

    /**
     * images, dots and adList are parallel lists with the same size and order. Page position
     * indexes all three. The first dot starts focused to match page 0.
     */
    private void ShowAdPics() {
        images = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        for (int i = 0; i < adList.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            // Images load asynchronously into the view; the view is added to the pager at once and
            // shows the bitmap when it arrives.
            BitmapManager.INSTANCE.loadBitmap(adList.get(i).getimage(),
                    imageView);
            images.add(imageView);
            View hotview = new View(this);
            if (i == 0) {
                hotview.setBackgroundResource(R.drawable.dot_focused);
            } else {
                hotview.setBackgroundResource(R.drawable.dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Tools.dip2px(mContext, 5), Tools.dip2px(mContext, 5));
            params.setMargins(Tools.dip2px(mContext, 3), 0, 0, 0);
            hotview.setLayoutParams(params);
            dots.add(hotview);
            // Dots are appended to linbots without clearing it first, so each call adds a dot per
            // ad.
            linbots.addView(hotview);
        }
        // Guard for an empty ad list: no title, and a pager with zero pages.
        if (adList.size() > 0) {
            title.setText(adList.get(0).getname());
        }
        adapter = new ViewPagerAdapter();
        mViewPaper.setAdapter(adapter);
        mViewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Sets the new dot focused before resetting the old one, then records the position
                // in both trackers so the auto-advance continues from a page the user swiped to.
                title.setText(adList.get(position).getname());
                dots.get(position).setBackgroundResource(
                        R.drawable.dot_focused);
                dots.get(oldPosition).setBackgroundResource(
                        R.drawable.dot_normal);
                oldPosition = position;
                currentItem = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Serves the prebuilt ImageViews from ShowAdPics; each page's view is itself the key object,
     * which is why isViewFromObject compares identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes only the view; the ImageView stays in images, so instantiateItem can add the
            // same view back later.
            view.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            view.addView(images.get(position));
            // The click target depends on the ad's type: 0 opens a course detail and 1 opens a
            // school detail, both with the ad's object id. Any other type does nothing.
            images.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (adList.get(position).gettype() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("id", adList.get(position).getobject_id
                                ());
                        openActivity(intent, CourseDetailActivity.class);
                    } else if (adList.get(position).gettype() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("id", adList.get(position).getobject_id
                                ());
                        openActivity(intent, SchoolDetailActivity.class);
                    }
                }
            });
            return images.get(position);
        }
    }

    /**
     * Runs on the executor thread, so it only advances the index and leaves the page change to
     * mHandler on the main thread.
     */
    private class ViewPageTask implements Runnable {
        @Override
        public void run() {
            // no ads loaded yet: skip this round instead of dividing by zero
            if (adList.size() == 0) {
                return;
            }
            // Wraps to the first page after the last; with 3 ads the index goes 0, 1, 2, 0, and so
            // on.
            currentItem = (currentItem + 1) % adList.size();
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created in a field initializer during construction on the main thread, so it is bound to the
     * main looper and its handleMessage may touch the ViewPager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPaper.setCurrentItem(currentItem);
        }
    };

    // 动态获取课程
    private void loadList() {
        // Sends the stored longitude and latitude that the location listener last wrote into
        // MyApplication.
        CourseTask mNearCourseTask = new CourseTask(mContext, Constants.COURSE_NEAR_LIST);
        mNearCourseTask.setListener(mLoadListClassListener);
        TaskParams params = new TaskParams();
        params.put("lng", MyApplication.DEFAULT_LNG);
        params.put("lat", MyApplication.DEFAULT_LAT);
        mNearCourseTask.execute(params);
    }

    protected TaskListener mLoadListClassListener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // Result handling for the nearby-course query: on success the adapter gets the new
            // list, and an empty list adds a "nothing found" toast.
            CourseTask myTask = (CourseTask) task;
            if (result == TaskResult.OK) {
                mList = myTask.getActivityListData();
                mClassAdapter.setData(mList);
                mClassAdapter.notifyDataSetChanged();
                if (mList.size() == 0) {
                    showToastText("未搜索到相关信息");
                }
            } else {
                // The error message "timeout" is treated as an expired session: it shows a
                // re-login toast and opens LoginActivity with type 1. Other messages are shown as
                // they are.
                if (myTask.getErrorMessage().equals("timeout")) {
                    showToastText("您的访问权限已经过期，请重新登录");
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    openActivity(intent, LoginActivity.class);
                } else {
                    showToastText(myTask.getErrorMessage());
                }
            }
        }
    };

    /**
     * 课程分类列表
     **/
    private void loadCategoryList() {
        CourseTask mGetCourseTask = new CourseTask(mContext, Constants.CATEGORY_LIST);
        mGetCourseTask.setListener(mLoadListCategoryListener);
        TaskParams params = new TaskParams();
        // The category request carries no parameters.
        mGetCourseTask.execute(params);
    }

    protected TaskListener mLoadListCategoryListener = new TaskAdapter() {

        @Override
        public void onPreExecute(GenericTask task) {
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            CourseTask myTask = (CourseTask) task;
            if (result == TaskResult.OK) {
                // CategoryList is reassigned here, so the grid's click handler then indexes the
                // new list, matching the adapter's data.
                CategoryList = myTask.getCategoryInfoList();
                mCategoryListAdapter.setData(CategoryList);
                mCategoryListAdapter.notifyDataSetChanged();
            } else {
                if (myTask.getErrorMessage().equals("timeout")) {
                    showToastText("您的访问权限已经过期，请重新登录");
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    openActivity(intent, LoginActivity.class);
                } else {
                    showToastText(myTask.getErrorMessage());
                }
            }
        }
    };

    /**
     * Requests the banner ads; the listener builds the banner from the result.
     */
    public void GetADListTask() { // 获取广告数据
        CourseTask mtask = new CourseTask(this, Constants.AD_LIST);
        TaskParams param = new TaskParams();
        mtask.setListener(mLoadListAdListener);
        mtask.execute(param);
    }

    protected TaskListener mLoadListAdListener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            CourseTask myTask = (CourseTask) task;
            if (result == TaskResult.OK) {
                // ShowAdPics builds the pages, dots and adapter only after this list is set,
                // because all three are built from adList.
                adList = myTask.getActivityAdListData();
                ShowAdPics();
            } else {
                // Unlike the other loaders, an ad failure only shows the error, with no "timeout"
                // login handling.
                showToastText(myTask.getErrorMessage());
            }
        }
    };

    /**
     * Search button handler with the same rules as the keyboard action: trim the keyword, refuse
     * an empty one, otherwise open CourseList with a name search.
     */
    public class clicked implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == mbtnSearch.getId()) {
                String keyword = medSearch.getText().toString()
                        .trim();
                if (keyword.equals("")) {
                    showToastText("搜索内容不能为空!");
                    return;
                }
                Intent mIntent = new Intent(MainActivity.this, CourseList.class);
                mIntent.putExtra("type", Constants.SEARCH_TYPE_NAME);
                mIntent.putExtra("name", keyword);
                MainActivity.this.startActivity(mIntent);
            }
        }
    }

    /**
     * Configures the client built in onResume; it must run before start so the options apply to
     * the first request.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        int span = 5000;
        // Asks for a fix every 5000 ms; the listener stops the client after the first fix with a
        // city.
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(false);// 可选，默认false，设置是否需要位置描述
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // A fix with no city restarts the client, so updates continue until a city is
                // found. A fix with a city is stored, stops the client, and triggers the
                // nearby-course load.
                if (location.getCity() != null) {
                    MyApplication.setCityName(location.getCity());
                    mBtnLeftAction.setText(MyApplication.DEFAULT_CITY_NAME.replace("市", ""));
                    // Coordinates become strings through concatenation with "", which is the form
                    // loadList sends as parameters.
                    MyApplication.DEFAULT_LNG = location.getLongitude() + "";
                    MyApplication.DEFAULT_LAT = location.getLatitude() + "";
                    mLocationClient.stop();
                    // The nearby list loads only when both coordinates are non-empty and neither
                    // is the literal string "0".
                    if (!MyApplication.DEFAULT_LNG.equals("")
                            && !MyApplication.DEFAULT_LAT.equals("")
                            && !MyApplication.DEFAULT_LNG.equals("0")
                            && !MyApplication.DEFAULT_LAT.equals("0")) {
                        loadList();
                    }
                } else {
                    mLocationClient.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLocationClient.start();
            }

        }
    }

    /**
     * Builds a visit record and sends it only when a network is reported. On no network nothing is
     * sent.
     */
    private void postVisit() {
        if (netStatus > 0) {
            VisitInfo info = new VisitInfo();
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Screen size in pixels as width*height, for example 1080*1920.
            String resolution = width + "*" + height;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            System.out.println(df.format(MyApplication.getStartTime()));
            String DeviceId = MyApplication.getPhoneDeviceId();
            // Falls back to "nosim" when no device id is available, so the record always carries a
            // device id.
            if (DeviceId == null) {
                DeviceId = "nosim";
            }
            String ip = getIpAddress();
            // on WIFI (status 1) report the WLAN address instead
            if (netStatus == 1) {
                // Status 1 takes the address from the WiFi connection info; any other positive
                // status keeps the first non-loopback interface address, which may be null.
                ip = getLocalIpAddress();
            }
            info.setplatform("android");
            info.setdevice_UID(DeviceId);
            // Start time is the application's recorded start; end time is the moment this record
            // is built, both in the same yyyy-MM-dd HH:mm:ss format.
            info.setstart_time(df.format(MyApplication.getStartTime()));
            info.setnetwork_type(getNetWorkType(netStatus));
            info.setip(ip);
            info.setdevice_machine(Build.MODEL);
            info.setresolution(resolution);
            info.setos_version(Build.VERSION.RELEASE);
            info.setapp_version(getVersionName());
            info.setend_time(df.format(new Date()));
            submitVisit(info);
        }
    }

    private void submitVisit(VisitInfo info) {
        SubmitVisitTask mSubmitTask = new SubmitVisitTask(mContext);
        mSubmitTask.setListener(mLoadVisitDataListener);
        TaskParams params = new TaskParams();
        params.put("info", info);
        mSubmitTask.execute(params);
    }

    protected TaskListener mLoadVisitDataListener = new TaskAdapter() {
        @Override
        public void onPreExecute(GenericTask task) {
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            SubmitVisitTask myTask = (SubmitVisitTask) task;
            if (result == TaskResult.OK) {
                // Success and failure are only written to standard output; nothing on screen
                // changes apart from finishing mLoading below.
                System.out.println("发送登录日志数据成功");
            } else {
                System.out.println("发送数据失败：" + myTask.getErrorMessage());
            }
            mLoading.done();
        }
    };

    /**
     * Maps the network status to the label sent in the visit record; 3 and any unlisted value both
     * give "UNKNOW".
     */
    private String getNetWorkType(int netStatus) {
        String str = "";
        switch (netStatus) {
            case 0:
                str = "无网络";
                break;
            case 1:
                str = "WIFI";
                break;
            case 2:
                str = "2G/3G";
                break;
            case 3:
                str = "UNKNOW";
                break;
            default:
                str = "UNKNOW";
                break;
        }
        return str;
    }

    private String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int i = wifiInfo.getIpAddress();
        // The WiFi address int holds the first octet in its low byte, so bytes are read from low
        // to high; for example 0x0100A8C0 gives 192.168.0.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    private String getVersionName() {
        // Stays "0" when the package lookup throws, so the visit record always has an app version.
        String versionName = "0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Scans every interface and returns the first non-loopback address found, which may be IPv4 or
     * IPv6 depending on enumeration order. It returns null when there is none or when listing the
     * interfaces fails.
     */
    public String getIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress()
                                .toString();
                        return ipaddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("网络", ex.toString());
        }
        return null;
    }
}
