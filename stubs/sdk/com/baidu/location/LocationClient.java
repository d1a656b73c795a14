// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). Once started
// it hands its listeners a fix on the main thread after start() returns, and again every scan
// span until stopped. The fix is read from location.properties next to this class.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			int span = mOption.getScanSpan();
			if (span >= 1000) {
				mHandler.postDelayed(this, span);
			}
			BDLocation location = readLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	// Starting a started client does nothing.
	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mScan);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
	}

	/**
	 * A missing or malformed file throws here, where the SDK reports a failed fix through the
	 * location's type code.
	 */
	private static BDLocation readLocation() {
		Properties p = new Properties();
		try {
			InputStream in = LocationClient.class.getResourceAsStream("location.properties");
			try {
				p.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("com/baidu/location/location.properties not readable", e);
		}
		String city = p.getProperty("city", "").trim();
		return new BDLocation(city.length() == 0 ? null : city,
				Double.parseDouble(p.getProperty("latitude").trim()),
				Double.parseDouble(p.getProperty("longitude").trim()),
				Float.parseFloat(p.getProperty("radius", "0").trim()));
	}
}
