package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.MineActivity;
import cm.hetao.peixunlianmeng.activity.VersionUpdateActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 30: checking for a new version by hand, downloading and installing it. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		AppHost.saveMember("13800000000", "123456");
	}

	private static Activity versionScreen() {
		Activity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
		AppHost.settle(5000);
		mine.findViewById(R.id.verupdate).performClick();
		Activity screen = AppHost.follow(mine);
		assertTrue(screen instanceof VersionUpdateActivity);
		screen.findViewById(R.id.btnversion_btnupdate).performClick();
		return screen;
	}

	@Test
	public void sameVersionSaysUpToDate() {
		versionScreen();
		assertTrue(AppHost.idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void newerVersionDownloadsAndOpensTheInstaller() {
		AppHost.backend.setAppVersion(2);
		Activity screen = versionScreen();
		assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("xmrk.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}
}
