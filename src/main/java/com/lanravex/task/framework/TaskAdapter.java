package com.lanravex.task.framework;

/**
 * TaskListener with every method a no-op, so listeners override only what they need.
 */
public abstract class TaskAdapter implements TaskListener {

	/**
	 * Listeners that do not override this report a null name.
	 */
	public String getName() {
		return null;
	}

	public void onPreExecute(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onProgressUpdate(GenericTask task, Object... param) {
	}

	public void onCancelled(GenericTask task) {
	}
}
