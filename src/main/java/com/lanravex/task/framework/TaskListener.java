package com.lanravex.task.framework;

/**
 * Receives the life cycle of a GenericTask; the task passes itself as the first argument, so
 * listeners cast it to the concrete task to read its results.
 */
public interface TaskListener {
	/**
	 * May return null. TaskAdapter does.
	 */
	String getName();

	void onPreExecute(GenericTask task);

	/**
	 * Called on the main thread once _doInBackground has returned.
	 */
	void onPostExecute(GenericTask task, TaskResult result);

	/**
	 * param is the whole progress array: param[0] is the kind of update, param[1] its value.
	 */
	void onProgressUpdate(GenericTask task, Object... param);

	void onCancelled(GenericTask task);
}
