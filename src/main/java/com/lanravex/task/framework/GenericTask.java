package com.lanravex.task.framework;

import android.os.AsyncTask;
import android.os.Looper;

/**
 * AsyncTask whose background work is the subclass's _doInBackground; every step of its life
 * cycle is handed to the listener with the task itself.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Object, TaskResult> {
	private TaskListener mListener = null;

	public GenericTask() {
		super();
	}

	/**
	 * Runs on the worker thread. Its result reaches the listener's onPostExecute on the main
	 * thread.
	 */
	protected abstract TaskResult _doInBackground(TaskParams... params);

	/**
	 * May stay null. Every callback then does nothing beyond AsyncTask's own handling.
	 */
	public void setListener(TaskListener taskListener) {
		mListener = taskListener;
	}

	/**
	 * Runs with no params when the task is started with execute().
	 */
	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) {
			mListener.onPreExecute(this);
		}
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.onPostExecute(this, result);
		}
	}

	/**
	 * Subclasses call this straight from the worker thread; the values are then published so the
	 * listener gets them on the main thread.
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			publishProgress(values);
			return;
		}
		super.onProgressUpdate(values);
		if (mListener != null) {
			mListener.onProgressUpdate(this, values);
		}
	}

	@Override
	protected void onCancelled() {
		// After a cancel AsyncTask calls onCancelled instead of onPostExecute. A listener then
		// never gets a result.
		super.onCancelled();
		if (mListener != null) {
			mListener.onCancelled(this);
		}
	}
}
