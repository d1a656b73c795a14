package cm.hetao.peixunlianmeng;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app on Robolectric as its host, with the stand-in backend, and prints the
 * screen it settles on. With -Dmember=USERNAME/PASSWORD the member logs in first and is saved, as
 * a member who logged in earlier is.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dmember=13800000000/123456]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.startBackend();
		String member = System.getProperty("member");
		// The password is everything after the first "/", because the split limit is 2. For
		// example, "13800000000/12/34" gives the user "13800000000" and the password "12/34". A
		// value with no "/" starts the app with nobody saved.
		if (member != null && member.contains("/")) {
			String[] parts = member.split("/", 2);
			AppHost.saveMember(parts[0], parts[1]);
		}
		Activity activity = AppHost.launch(AppHost.launcherIntent());
		AppHost.settle(8000);
		Activity next;
		// A screen that finishes after starting another is followed to that next screen. The loop
		// stops at a screen that stays open, or when follow returns null.
		while (activity.isFinishing() && (next = AppHost.follow(activity)) != null) {
			activity = next;
			AppHost.settle(8000);
		}
		System.out.println("Showing: " + activity.getClass().getName());
		for (String text : AppHost.texts(activity)) {
			System.out.println("  " + text);
		}
	}
}
