package com.lanravex.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cm.hetao.peixunlianmeng.MyApplication;

public class Tools {

	/**
	 * Network state: 0 none, 1 WIFI, 2 mobile (2G/3G), 3 other.
	 */
	public static int checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a connected network counts. One that is still connecting returns 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return 1;
		case ConnectivityManager.TYPE_MOBILE:
			return 2;
		default:
			return 3;
		}
	}

	/**
	 * Sleeps on the calling thread.
	 */
	public static void delay(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 3dp at density 1.5 is 4.5 and gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Distance text between two "lng,lat" points, e.g. "850m" or "3.2km"; "" when either point
	 * cannot be read (the location is "" until the first fix).
	 */
	public static String getLngLat_LngLat(String fromLngLat, String toLngLat) {
		try {
			String[] from = fromLngLat.split(",");
			String[] to = toLngLat.split(",");
			// Each point is "lng,lat": the first number is the longitude.
			double lng1 = Math.toRadians(Double.parseDouble(from[0].trim()));
			double lat1 = Math.toRadians(Double.parseDouble(from[1].trim()));
			double lng2 = Math.toRadians(Double.parseDouble(to[0].trim()));
			double lat2 = Math.toRadians(Double.parseDouble(to[1].trim()));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
					* Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			// Haversine on a sphere of radius 6378137 m. 0.01 degree of latitude is about 1113 m
			// and gives "1.1km".
			double meters = 2 * 6378137.0 * Math.asin(Math.sqrt(a));
			if (meters < 1000) {
				// Whole meters below 1000. 999.6 m rounds to "1000m".
				return Math.round(meters) + "m";
			}
			// Uses the default locale, so the decimal mark follows the device language.
			return String.format("%.1fkm", meters / 1000);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Installed versionCode, 0 when unknown.
	 */
	public static int getVersionCode(Context context) {
		// The value comes from MyApplication. context is not used.
		return MyApplication.getInstance().getVersionCode();
	}

	/**
	 * Installed versionName, "" when unknown.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True on large and extra large screens.
	 */
	public static boolean isPad(Context context) {
		// LARGE and XLARGE are the two highest values under the mask.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
