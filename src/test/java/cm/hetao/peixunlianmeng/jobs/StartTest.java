package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.LoginActivity;
import cm.hetao.peixunlianmeng.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppHost.resetApp();
		AppHost.startBackend();
	}

	@Test
	public void launcherShowsTheLoginFormWithoutTitleOrPrompt() {
		Activity activity = AppHost.launch(AppHost.launcherIntent());
		AppHost.settle(5000);
		assertTrue(activity instanceof LoginActivity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtusername).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
		// the server's version is the app's: no update prompt
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void savedMemberGoesOnToTheMainScreen() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		Activity login = AppHost.launch(AppHost.launcherIntent());
		assertTrue(login.isFinishing());
		Activity main = AppHost.follow(login);
		assertTrue(main instanceof MainActivity);
	}

	@Test
	public void higherServerVersionShowsTheUpdateDialog() {
		AppHost.backend.setAppVersion(2);
		AppHost.launch(AppHost.launcherIntent());
		assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("现在更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
