/*
 * Holds app-wide state for the process. onCreate records the single instance, opens the private
 * "config" preferences and loads the saved city id, code and name into static fields, prepares the
 * cache and image folders, and initialises the Baidu map SDK. The static city setters write
 * through to those preferences, so they depend on onCreate having run first. Activities register
 * in a list that exit() finishes before ending the process, and the user getters read the locally
 * stored account again on each call.
 */
package cm.hetao.peixunlianmeng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cm.hetao.peixunlianmeng.api.UserAccount;
import cm.hetao.peixunlianmeng.api.Version;
import cm.hetao.peixunlianmeng.entity.UserInfo;
import cm.hetao.peixunlianmeng.entity.VersionInfo;

import com.baidu.mapapi.SDKInitializer;
import com.lanravex.util.FileUtils;
import com.lanravex.util.ImageUtil;

import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("SdCardPath")
public class MyApplication extends Application {

	private static final String TAG = "MyApplication";

	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static MyApplication mInstance = null;

	/**
	 * Opened in onCreate; the static setCity methods call edit() on it, so calling them earlier
	 * throws NullPointerException.
	 */
	private static SharedPreferences mConfig = null;
	private static final String CONFIG_KEY_USERNAME = "Username";
	private static final String CONFIG_KEY_USERPASSWORD = "Password";

	private static final String CONFIG_DEFAULT_CITY_CODE = "DEFAULT_CITY_CODE";
	private static final String CONFIG_DEFAULT_CITY_ID = "DEFAULT_CITY_ID";
	private static final String CONFIG_DEFAULT_CITY_NAME = "DEFAULT_CITY_NAME";

	public static final int DATA_PAGE_SIZE = 10;

	/**
	 * Copies of the persisted city values; onCreate fills them from preferences, and each setter
	 * updates the stored and static copies together.
	 */
	public static int DEFAULT_CITY_CODE;
	public static int DEFAULT_CITY_ID;
	public static String DEFAULT_CITY_NAME = "郑州";
	public static String DEFAULT_LNG = "";
	public static String DEFAULT_LAT = "";
	public static String StartCityName = "";
	public static String EndCityName = "";
	public static Date SendMoblieCodePreLimitTime = null;
	public static Date SendNewsPreTime = null;
	public static int FEEDBACK_COUNT = 0;

	/**
	 * Price multiplier, where 1 means no discount; onCreate lowers it to 0.9 when the stored user
	 * has at least one order.
	 */
	public static double DISCOUNT = 1;

	public static boolean isProgramExit = false;

	private static boolean running = false;
	private static Date startTime;
	
	/** 服务地址 */
	public static String SERVICE_HOST = "http://203.0.113.10:801/";
	/** 服务图片读取地址 */
	public static String IMAGE_HOST = "http://203.0.113.10:801/";
	/** 图片存取地址 */
	public static String IMAGE_LOCAL = FileUtils.basePath;
	public static boolean IMAGE_IN_LOCAL = true;

	/** 二维码存取地址 */
	public static String ROOT_PATH = FileUtils.basePath;

	public static boolean ISPAD = false;
	
	public static boolean DEBUG = true;
	public static boolean SYSTEMMESSISREAD = false;
	
	public static String deviceId = "";
	public static String AG_TOKEN = "";

	private Drawable mPlaceHolder = null;

	/** 这个保存着所有在栈里的Activity，可以很方便的关闭他们，因为finish()方法只能关闭当前的 */
	private List<Activity> mList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return mInstance;
	}

	public SharedPreferences getConfig() {
		return mConfig;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mConfig = getSharedPreferences("config", Context.MODE_PRIVATE);
		// The defaults 4, 153 and the given name apply only when nothing has been saved yet;
		// values written by setCityId, setCityCode or setCityName take precedence on the next
		// start.
		DEFAULT_CITY_ID = mConfig.getInt(CONFIG_DEFAULT_CITY_ID, 4);
		DEFAULT_CITY_CODE = mConfig.getInt(CONFIG_DEFAULT_CITY_CODE, 153);
		DEFAULT_CITY_NAME = mConfig.getString(CONFIG_DEFAULT_CITY_NAME, "洛阳市");

		// mkdir creates only the last directory level, so this relies on the package directory
		// already existing.
		File dir = new File(getCachePath());
		if (!dir.exists()) {
			dir.mkdir();
		}
		
		ImageUtil.createTempImageFolder();
		ImageUtil.createImageFolder();
		
		// Start time and device id are kept in statics so any class can read them through the
		// static getters.
		setStartTime(new Date());
		
		TelephonyManager tm = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		setDeviceId(tm.getDeviceId());
		
		SDKInitializer.initialize(this);
		
		// getOrderCount returns 0 when no user is stored, so in that case the discount stays at 1.
		if (MyApplication.getOrderCount() > 0)
			MyApplication.DISCOUNT = 0.9;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public void removeActivity(Activity activity) {
		mList.remove(activity);
	}

	/**
	 * Finishes every registered activity and then ends the process. System.exit sits in finally,
	 * so the process still ends if a finish call throws, though activities after the failing one
	 * are not finished first.
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	/**
	 * 得到默认城市名称
	 * 
	 * @return
	 */
	public static String getCityName() {
		return DEFAULT_CITY_NAME;
	}

	/**
	 * 保存选择城市的名称
	 * 
	 * @param cityname
	 */
	public static void setCityName(String cityname) {
		// commit writes synchronously before the static field changes, so the stored value and the
		// in-memory value match once this returns.
		mConfig.edit().putString(CONFIG_DEFAULT_CITY_NAME, cityname).commit();
		DEFAULT_CITY_NAME = cityname;
	}

	/**
	 * 得到默认城市编码
	 * 
	 * @return
	 */
	public static int getCityCode() {
		return DEFAULT_CITY_CODE;
	}

	/**
	 * 保存选择城市的编码
	 * 
	 * @param citycode
	 */
	public static void setCityCode(int citycode) {
		mConfig.edit().putInt(CONFIG_DEFAULT_CITY_CODE, citycode).commit();
		DEFAULT_CITY_CODE = citycode;
	}

	/**
	 * 得到默认城市Id
	 * 
	 * @return
	 */
	public static int getCityId() {
		return DEFAULT_CITY_ID;
	}

	/**
	 * 设置默认城市Id
	 * 
	 * @param cityId
	 */
	public static void setCityId(int cityId) {
		mConfig.edit().putInt(CONFIG_DEFAULT_CITY_ID, cityId).commit();
		DEFAULT_CITY_ID = cityId;
	}

	/**
	 * Built by hand from the package name, e.g. package a.b gives /data/data/a.b/cache/.
	 */
	public String getCachePath() {
		return "/data/data/" + getPackageName() + "/cache/";
	}

	public String getDataBasePath() {
		return "/data/data/" + getPackageName() + "/database/";
	}

	// 返回版本号
	public int getVersionCode() {
		// Stays 0 when the package lookup throws, so a result of 0 means the version could not be
		// read.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}

		return versionCode;
	}
	
	public boolean isNetworkEnabled() {
		ConnectivityManager conMan = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo gprs = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// True when either Wi-Fi or mobile is CONNECTED; a null NetworkInfo for a type counts as
		// not connected.
		return (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED
				|| gprs != null && gprs.getState() == NetworkInfo.State.CONNECTED);
	}

	/**
	 * Compares by reference, not by content.
	 */
	boolean isPlaceholder(Drawable d) {
		return d == mPlaceHolder;
	}

	public static String getPhoneDeviceId()
	{
		return deviceId;
	}
	
	public static void setDeviceId(String sdeviceId)
	{
		deviceId = sdeviceId;
	}
	
	public void setStartTime(Date starttime)
	{
		startTime = starttime;
	}
	
	public static Date getStartTime()
	{
		return startTime;
	}
	
	public void setExit(boolean exit)
	{
		isProgramExit = exit;
	}
	
	public boolean isExit()
	{
		return isProgramExit;
	}
	
	public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        MyApplication.running = running;
    }
    
    /**
     * Each getter here builds a new UserAccount and reads the stored detail on every call,
     * returning 0, an empty string or null when no user is stored.
     */
    public static int getLoginUserId() {
        UserAccount aHelper = new UserAccount();
        UserInfo mUser = aHelper.getDetailFromLocal();

        if (mUser != null) {
            return mUser.getId();
        }

        return 0;
    }
    
    public static String getUserName() {
        UserAccount aHelper = new UserAccount();
        UserInfo mUser = aHelper.getDetailFromLocal();

        if (mUser != null) {
            return mUser.getmUserName();
        }

        return "";
    }
    
    public static UserInfo getUserInfo() {
        UserAccount aHelper = new UserAccount();
        UserInfo mUser = aHelper.getDetailFromLocal();

        if (mUser != null) {
            return mUser;
        }

        return null;
    }
    
    public static String getToken() {
        UserAccount aHelper = new UserAccount();
        UserInfo mUser = aHelper.getDetailFromLocal();

        if (mUser != null) {
            return mUser.getToken();
        }

        return "";
    }
    
    public static int getOrderCount() {
        UserAccount aHelper = new UserAccount();
        UserInfo mUser = aHelper.getDetailFromLocal();

        if (mUser != null) {
            return mUser.getordercount();
        }

        return 0;
    }
    
    public static String getPassword() {
        UserAccount aHelper = new UserAccount();
        UserInfo mUser = aHelper.getDetailFromLocal();

        if (mUser != null) {
            return mUser.getPassword();
        }

        return "";
    }
    
    /**
     * Same pattern with Version: returns an empty string when no version detail is stored locally.
     */
    public static String getcompetitivesalesimportnotes() {
    	Version aHelper = new Version();
        VersionInfo mItemInfo = aHelper.getDetailFromLocal();

        if (mItemInfo != null) {
            return mItemInfo.getcompetitivesalesimportnotes();
        }

        return "";
    }
    
    /**
     * Logging out only deletes the stored account detail; the city settings and DISCOUNT already
     * in memory are left unchanged.
     */
    public static void userLogout(){
    	UserAccount api = new UserAccount();
    	api.deleteDetail();
    }
}
