/*
 * Robolectric tests for the about page, the bottom tab bar and leaving the app with the back key.
 * Each test resets the app, starts the backend and saves a member. Screens are launched and then
 * settled so their start-up work has finished. The back-key test installs a temporary security
 * manager around the key presses, so the app's exit call is recorded instead of ending the test
 * run.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.AboutActivity;
import cm.hetao.peixunlianmeng.activity.MainActivity;
import cm.hetao.peixunlianmeng.activity.MineActivity;
import cm.hetao.peixunlianmeng.activity.SchoolActivity;

import java.io.InputStream;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About, and the tab bar (back twice to leave). */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		AppHost.saveMember("13800000000", "123456");
	}

	/**
	 * Launches and settles, so each test begins on a screen that has finished loading.
	 */
	private static Activity launch(Class<? extends Activity> cls) {
		Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), cls));
		AppHost.settle(5000);
		return a;
	}

	@Test
	public void aboutShowsTheBundledPage() throws Exception {
		Activity mine = launch(MineActivity.class);
		mine.findViewById(R.id.set).performClick();
		Activity about = AppHost.follow(mine);
		assertTrue(about instanceof AboutActivity);
		WebView web = (WebView) about.findViewById(R.id.webview);
		// The web view must load the page bundled in the app's assets.
		assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
		// Reading one byte proves the asset exists and is not empty. try-with-resources closes the
		// stream.
		try (InputStream page = about.getAssets().open("about.html")) {
			assertTrue(page.read() >= 0);
		}
	}

	@Test
	public void tabBarSwitchesScreensAndTheCurrentTabDoesNothing() {
		Activity home = launch(MainActivity.class);
		// Tapping the tab of the current screen starts nothing.
		home.findViewById(R.id.linHome).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// Each tap must open the tab's screen, followed from the screen that was tapped.
		home.findViewById(R.id.linSchool).performClick();
		Activity school = AppHost.follow(home);
		assertTrue(school instanceof SchoolActivity);
		school.findViewById(R.id.linMine).performClick();
		Activity mine = AppHost.follow(school);
		assertTrue(mine instanceof MineActivity);
		mine.findViewById(R.id.linHome).performClick();
		assertTrue(AppHost.follow(mine) instanceof MainActivity);
	}

	@Test
	public void backTwiceLeavesTheApp() {
		Activity home = launch(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// leaving calls System.exit(0): refuse it here, noting the status, instead of ending the JVM
		int[] status = {-1};
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit refused by the test");
			}
		});
		try {
			// The first back press only shows a toast: the screen stays and exit is not called.
			home.dispatchKeyEvent(back);
			assertEquals(home.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
			assertFalse(home.isFinishing());
			assertEquals(-1, status[0]);
			try {
				// The second press reaches System.exit, and the exception thrown by checkExit is
				// caught here.
				home.dispatchKeyEvent(back);
			} catch (SecurityException expected) {
				// System.exit was reached
			}
		} finally {
			// Restored in finally, so later tests run with the previous manager even when an
			// assertion fails.
			System.setSecurityManager(previous);
		}
		// Exit code 0 was recorded and the screen is finishing.
		assertEquals(0, status[0]);
		assertTrue(home.isFinishing());
	}
}
