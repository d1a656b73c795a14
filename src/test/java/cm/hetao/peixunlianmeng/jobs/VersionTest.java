package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.MineActivity;
import cm.hetao.peixunlianmeng.activity.VersionUpdateActivity;
import cm.hetao.peixunlianmeng.api.Version;
import cm.hetao.peixunlianmeng.entity.VersionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Checking for a new version by hand, downloading and installing it. */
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
		VersionInfo dataPack = new VersionInfo();
		dataPack.setDate("2026-01-01 08:00:00");
		new Version().syncDetail(dataPack);
		Activity screen = versionScreen();
		assertTrue(AppHost.idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("2026-01-01 08:00:00", AppHost.text(screen, R.id.txtdata_date));
	}

	@Test
	public void dataPackUpdateShowsItsDownloadOnTheDataRow() {
		VersionInfo dataPack = new VersionInfo();
		dataPack.setDate("2026-01-01 08:00:00");
		new Version().syncDetail(dataPack);
		Activity screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), VersionUpdateActivity.class)
				.putExtra("autoupdate", true).putExtra("updateType", 1));
		assertTrue(AppHost.idleUntil(() -> AppHost.text(screen, R.id.txtdata_date).startsWith("更新:"), 10000));
	}

	@Test
	public void packageSentWithoutLengthIsSavedWhole() throws Exception {
		serveUpgradeOnce("HTTP/1.0 200 OK", new byte[10000]);
		Activity screen = acceptUpdate();
		assertTrue(AppHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
		assertEquals(10000, new File(shadowOf(screen).getNextStartedActivity().getData().getPath()).length());
	}

	private static Activity acceptUpdate() {
		AppHost.backend.setAppVersion(2);
		Activity screen = versionScreen();
		assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return screen;
	}

	/** Points IMAGE_HOST at a socket that answers one request with the given head and body, then closes. */
	private static void serveUpgradeOnce(String head, byte[] body) throws IOException {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		MyApplication.IMAGE_HOST = "http://127.0.0.1:" + server.getLocalPort() + "/";
		new Thread(() -> {
			try (ServerSocket s = server; Socket client = s.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				}
				client.getOutputStream().write((head + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				client.getOutputStream().write(body);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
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
