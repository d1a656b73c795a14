package com.lanravex.task.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cm.hetao.peixunlianmeng.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Progress reported from the worker thread reaches the listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class GenericTaskTest {

	@Test
	public void progressReachesTheListenerOnTheMainThreadWithBothValues() {
		List<Object[]> seen = new ArrayList<Object[]>();
		List<Boolean> onMain = new ArrayList<Boolean>();
		GenericTask task = new GenericTask() {
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				onProgressUpdate(1, 4096);
				onProgressUpdate(2, 1024);
				return TaskResult.OK;
			}
		};
		task.setListener(new TaskAdapter() {
			@Override
			public void onProgressUpdate(GenericTask t, Object... param) {
				seen.add(param);
				onMain.add(Looper.myLooper() == Looper.getMainLooper());
			}
		});
		task.execute();
		assertTrue(AppHost.idleUntil(() -> seen.size() == 2, 5000));
		assertArrayEquals(new Object[] {1, 4096}, seen.get(0));
		assertArrayEquals(new Object[] {2, 1024}, seen.get(1));
		assertTrue(onMain.get(0) && onMain.get(1));
	}
}
