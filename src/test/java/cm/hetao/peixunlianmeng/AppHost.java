package cm.hetao.peixunlianmeng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Backend;

/**
 * The host's part for the start and the tests: the stand-in backend with the app's settings
 * pointed at it, activities launched from their intents as Android launches them, and the main
 * looper idled while the app's background work finishes.
 */
public class AppHost {

	public static Backend backend;

	/** Starts a fresh stand-in backend and points the app's two settings at it. */
	public static Backend startBackend() {
		// Only one backend runs, and the settings never point at a stopped one.
		if (backend != null) {
			backend.stop();
		}
		backend = Backend.start();
		MyApplication.SERVICE_HOST = backend.url();
		// Same base for both settings, so BitmapManager's relative image urls resolve against the
		// backend too.
		MyApplication.IMAGE_HOST = backend.url();
		return backend;
	}

	/** Clears what a run leaves in the app's static state, as a new process would. */
	public static void resetApp() {
		MyApplication.DISCOUNT = 1;
		MyApplication.FEEDBACK_COUNT = 0;
		// Cleared so the 60-second send limit of one test cannot block the next.
		MyApplication.SendMoblieCodePreLimitTime = null;
		MyApplication.DEFAULT_LNG = "";
		MyApplication.DEFAULT_LAT = "";
	}

	/** Logs the member in through the app's own api and saves the record, as a login does. */
	public static void saveMember(String username, String password) throws Exception {
		cm.hetao.peixunlianmeng.api.UserAccount api = new cm.hetao.peixunlianmeng.api.UserAccount();
		api.syncDetail(api.auth(username, password, true));
	}

	/** The manifest's launcher intent for this package. */
	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(intent, 0);
		// resolveActivity returns null when no launcher activity is declared, and info is then
		// null here.
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return intent;
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			// Needs an explicit component. getComponent is null for other intents.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			// setup runs create, start, postCreate, resume and visible. idle then runs what those
			// posted.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Launches the activity that the given one started last, or returns null when it started none. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent it returns, so a second call gives the one
		// started before it, or null.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : launch(next);
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock go on by as long as the host waited, running what falls due. */
	private static void pass(long millis) {
		// Moves the looper's clock, not the wall clock. Delayed messages such as countdown ticks
		// run when their time comes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Scrolls the list to its last row and lets the scroll settle there, as a user's fling does. */
	public static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		// Lets the posted layout of the new selection run before the idle state is reported.
		pass(50);
		// Called directly because no real fling ends here. In PullRefreshListView this is what
		// calls onNext.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Idles the main looper until the condition holds, for at most the given time. */
	public static boolean idleUntil(Callable<Boolean> condition, long millis) {
		// A wall-clock deadline, since worker threads run in real time.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			try {
				// An exception from the condition counts as not yet.
				if (condition.call()) {
					return true;
				}
			} catch (Exception e) {
				// not yet: a view or value is still missing
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The real sleep gives worker threads time to post their results. pass then moves
				// the looper clock by the same 20 ms.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
			pass(20);
		}
	}

	/** Idles until no AsyncTask work has been seen for a while, for at most the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		int quiet = 0;
		// Ten quiet rounds in a row, about 300 ms of real sleep, count as settled.
		while (quiet < 10 && System.currentTimeMillis() < end) {
			idle();
			// Results posted from worker threads make the looper busy again and restart the count.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
			pass(30);
		}
		idle();
	}

	/** The text of the TextView with that id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of each visible TextView (EditText and Button included), top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view and everything under it are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			} else if (((TextView) view).getHint() != null) {
				out.add("[" + ((TextView) view).getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth first in child order.
				collect(group.getChildAt(i), out);
			}
		}
	}
}
