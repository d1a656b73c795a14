package com.lanravex.task.framework;

/**
 * Outcome of a task, handed to the listener's onPostExecute.
 */
public enum TaskResult {
	/**
	 * Only two outcomes. A task's failure text is read from the task itself, e.g. getErrorMessage.
	 */
	OK, FAILED
}
