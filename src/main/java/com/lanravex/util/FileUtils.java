package com.lanravex.util;

import android.content.Context;
import android.os.Environment;

import cm.hetao.peixunlianmeng.MyApplication;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * File locations and the private object store. Each key holds one serialized object in the
 * application's private files; saving replaces the previous object.
 */
public class FileUtils {
	/** Folder on external storage for images and data files, with a trailing "/". */
	public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/data/";

	/**
	 * Every failure is swallowed, so callers cannot tell whether obj was written. obj and all it
	 * refers to must be Serializable.
	 */
	public static void savePrivateObject(Object obj, String key) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(MyApplication.getInstance().openFileOutput(key,
					Context.MODE_PRIVATE));
			out.writeObject(obj);
		} catch (Exception e) {
		} finally {
			try {
				// When opening failed, out is still null, and the exception from close lands in
				// the empty catch.
				out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns null when nothing is saved under key or the saved data cannot be read.
	 */
	public static Object getPrivateObject(String key) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(MyApplication.getInstance().openFileInput(key));
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				// Same as above: in is null when the file was missing.
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A missing key deletes nothing and reports nothing.
	 */
	public static void deletePrivateObject(String key) {
		try {
			MyApplication.getInstance().deleteFile(key);
		} catch (Exception e) {
		}
	}
}
