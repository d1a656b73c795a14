package com.lanravex.task.framework;

import java.util.HashMap;

/**
 * Named arguments of a task. put keeps the object itself, so changes made to it before the task
 * runs are seen by the task.
 */
public class TaskParams {
	private HashMap<String, Object> params = new HashMap<String, Object>();

	public TaskParams() {
	}

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public Object get(String key) {
		return params.get(key);
	}

	/**
	 * getInt, getBoolean and getDouble throw NullPointerException for a missing key. getString
	 * returns null instead.
	 */
	public int getInt(String key) {
		return ((Number) params.get(key)).intValue();
	}

	public String getString(String key) {
		return (String) params.get(key);
	}

	public boolean getBoolean(String key) {
		return ((Boolean) params.get(key)).booleanValue();
	}

	public double getDouble(String key) {
		return ((Number) params.get(key)).doubleValue();
	}
}
