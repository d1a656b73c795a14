/*
 * Drives the account screens against the backend started in setUp: login with its field checks and
 * remembered credentials, registration and password reset with an SMS code, logout, password
 * change, and an expired token. Small helpers do the screen work. fill writes values into views by
 * id, in order. checks pairs each filled form with the toast a button tap must show. sendCode taps
 * the code button and reads the code back from the backend. login taps login and waits for the
 * success toast. Tests that need a logged-in member call saveMember after setUp.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.AgreementActivity;
import cm.hetao.peixunlianmeng.activity.ChangePasswordActivity;
import cm.hetao.peixunlianmeng.activity.ForgetPasswordActivity;
import cm.hetao.peixunlianmeng.activity.LoginActivity;
import cm.hetao.peixunlianmeng.activity.MainActivity;
import cm.hetao.peixunlianmeng.activity.MineActivity;
import cm.hetao.peixunlianmeng.activity.MyInfoActivity;
import cm.hetao.peixunlianmeng.activity.UserRegActivity;
import cm.hetao.peixunlianmeng.api.UserAccount;
import cm.hetao.peixunlianmeng.entity.UserInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset the password, log out, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Id arrays that fix the order in which fill and checks write values: the login form, the form
	 * that registration and password reset share, and the change-password form.
	 */
	static final int[] LOGIN = { R.id.txtusername, R.id.txtpassword };
	static final int[] CODE_FORM = { R.id.txtusername, R.id.txtYzm, R.id.txtpassword, R.id.txttwopassword };
	static final int[] CHANGE = { R.id.txtoldpassword, R.id.txtpassword, R.id.txttwopassword };

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from a reset app with the backend running
		// and nobody logged in.
		AppHost.resetApp();
		AppHost.startBackend();
	}

	/**
	 * Writes values[i] into view ids[i]. Extra values are ignored, which lets checks pass a case
	 * whose last element is the expected toast. Fewer values than ids throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	/** Each case is the field values followed by the toast that tapping the button must show. */
	static void checks(Activity a, int button, int[] ids, String[]... cases) {
		// Cases run one after another on the same screen with no reset, so each case must set
		// every field. For LOGIN (2 ids), the case {" ", "123456", toast} is compared on c[2].
		for (String[] c : cases) {
			fill(a, ids, c);
			a.findViewById(button).performClick();
			// Compared straight after the click with no idling, so the check's toast must be shown
			// inside the click handler itself.
			assertEquals(c[ids.length], ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * Looks only at the latest toast; when no toast has been shown it returns false, because text
	 * is the receiver of equals.
	 */
	static boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the SweetAlert with the given content, checks it and taps its confirm button. */
	static void confirm(String content) {
		// Waits up to 5000 for the latest dialog to be a showing SweetAlertDialog; any other kind
		// of dialog does not count.
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog d = ShadowDialog.getLatestDialog();
		// content_text and confirm_button come from the SweetAlert library's R class, not the
		// app's.
		assertEquals(content, ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Idles after confirming so whatever the confirm handler posts has run before the caller
		// checks isFinishing.
		AppHost.idle();
	}

	static Activity open(Class<?> cls) {
		// Every screen opened here carries the extra "type" = 1, the same value the logout and
		// expired-token tests expect the app to send to LoginActivity.
		return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", 1));
	}

	/**
	 * Fails unless the success toast appears within 5000 and the login screen finishes.
	 */
	static void login(Activity login, String user, String pass) {
		fill(login, LOGIN, user, pass);
		login.findViewById(R.id.txtLogin).performClick();
		assertTrue(AppHost.idleUntil(() -> toast("验证成功"), 5000));
		assertTrue(login.isFinishing());
	}

	static String started(Activity a) {
		// getNextStartedActivity takes the intent off the queue, so a second call returns the next
		// started activity. With nothing started it throws NullPointerException.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Sends a code from a screen with btnYzm and returns it as the phone receives it. */
	static String sendCode(Activity a, String mobile) {
		((TextView) a.findViewById(R.id.txtusername)).setText(mobile);
		// The code is read from backend.lastCode for that number, not from the screen, because the
		// app only triggers an SMS.
		a.findViewById(R.id.btnYzm).performClick();
		assertTrue(AppHost.idleUntil(() -> toast("验证码已经发送请注意查收"), 5000));
		return AppHost.backend.lastCode(mobile);
	}

	@Test
	public void launcherLoginRemembersTheMember() {
		// Opened through the launcher intent rather than open(). Ticking save-password before
		// logging in is what makes the next LoginActivity prefill its fields.
		Activity login = AppHost.launch(AppHost.launcherIntent());
		((CheckBox) login.findViewById(R.id.checkSavePassword)).setChecked(true);
		login(login, "13800000000", "123456");
		assertEquals(MainActivity.class.getName(), started(login));
		// In this backend the existing member 13800000000 is user id 1; the member registered
		// below gets 1001.
		assertEquals(1, MyApplication.getLoginUserId());
		assertEquals("13800000000", MyApplication.getUserName());

		// A new LoginActivity must show the box ticked and both fields filled from the saved
		// login.
		Activity again = open(LoginActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.checkSavePassword)).isChecked());
		assertEquals("13800000000", ((TextView) again.findViewById(R.id.txtusername)).getText().toString());
		assertEquals("123456", ((TextView) again.findViewById(R.id.txtpassword)).getText().toString());
	}

	@Test
	public void loginChecksAndWrongPassword() {
		Activity login = open(LoginActivity.class);
		// A username or password made only of spaces counts as empty.
		checks(login, R.id.txtLogin, LOGIN,
				new String[] { " ", "123456", "用户名不能为空!" },
				new String[] { "13800000000", "  ", "请输入密码!" });
		// A well-formed but wrong password reaches the backend: the screen stays open and the user
		// id stays 0.
		fill(login, LOGIN, "13800000000", "wrong1");
		login.findViewById(R.id.txtLogin).performClick();
		assertTrue(AppHost.idleUntil(() -> toast("用户名或密码错误"), 5000));
		assertFalse(login.isFinishing());
		assertEquals(0, MyApplication.getLoginUserId());
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		Activity login = open(LoginActivity.class);
		login.findViewById(R.id.txtuserreg).performClick();
		// follow returns the activity that the tap started, so each screen here is reached the way
		// a user reaches it.
		Activity reg = AppHost.follow(login);
		assertTrue(reg instanceof UserRegActivity);
		reg.findViewById(R.id.txtAgreement).performClick();
		Activity agreement = AppHost.follow(reg);
		assertTrue(agreement instanceof AgreementActivity);
		// The agreement is loaded from a page bundled in the app's assets.
		assertEquals("file:///android_asset/agreement.html",
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

		// The code is sent before fill runs; fill then writes the same number into txtusername
		// again.
		String code = sendCode(reg, "13700000000");
		fill(reg, CODE_FORM, "13700000000", code, "abc123", "abc123");
		reg.findViewById(R.id.txtReg).performClick();
		assertTrue(AppHost.idleUntil(() -> toast("注册成功"), 5000));
		// Registration closes only its own screen, so the login screen opened earlier is reused.
		assertTrue(reg.isFinishing());

		login(login, "13700000000", "abc123");
		assertEquals(1001, MyApplication.getLoginUserId());
	}

	@Test
	public void userRegChecks() {
		Activity reg = open(UserRegActivity.class);
		// The code button checks only the phone field, so the other fields stay empty in these
		// cases.
		checks(reg, R.id.btnYzm, CODE_FORM,
				new String[] { "", "", "", "", "帐号不能为空!" },
				new String[] { "1380000", "", "", "", "手机不对!" });
		checks(reg, R.id.txtReg, CODE_FORM, codeFormCases());
	}

	/**
	 * Shared by registration and password reset. Each case breaks exactly one rule while the
	 * earlier fields are valid: empty phone, malformed phone, empty code, empty repeat password,
	 * password under six characters, passwords that differ.
	 */
	static String[][] codeFormCases() {
		return new String[][] {
				{ "", "1234", "abc123", "abc123", "用户名不能为空!" },
				{ "2380000000", "1234", "abc123", "abc123", "手机不对!" },
				{ "13700000000", "", "abc123", "abc123", "验证码不能为空!" },
				{ "13700000000", "1234", "abc123", "", "请设置密码!" },
				{ "13700000000", "1234", "abc12", "abc12", "密码不能低于六位!" },
				{ "13700000000", "1234", "abc123", "abc124", "两次密码不一致!" } };
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() {
		Activity login = open(LoginActivity.class);
		login.findViewById(R.id.txtforgetpass).performClick();
		Activity forget = AppHost.follow(login);
		String code = sendCode(forget, "13800000000");
		// After a code is sent, the button label becomes a countdown in seconds.
		assertTrue(((TextView) forget.findViewById(R.id.btnYzm)).getText().toString().matches("\\d+秒"));
		fill(forget, CODE_FORM, "13800000000", code, "newpass", "newpass");
		forget.findViewById(R.id.txtReg).performClick();
		// A reset reports success in a SweetAlert that must be confirmed, not in a toast.
		confirm("密码修改完成");
		assertTrue(forget.isFinishing());
		login(login, "13800000000", "newpass");
	}

	@Test
	public void forgetPasswordChecks() {
		checks(open(ForgetPasswordActivity.class), R.id.txtReg, CODE_FORM, codeFormCases());
	}

	@Test
	public void smsCodesAreLimitedToOnePerMinuteAcrossScreens() {
		Activity forget = open(ForgetPasswordActivity.class);
		// A code sent from the reset screen blocks a second code from the registration screen,
		// even for another number. The wait toast is read at once, with no idling.
		sendCode(forget, "13800000000");
		Activity reg = open(UserRegActivity.class);
		((TextView) reg.findViewById(R.id.txtusername)).setText("13700000000");
		reg.findViewById(R.id.btnYzm).performClick();
		String text = ShadowToast.getTextOfLatestToast();
		assertTrue(text, text.matches("请在\\d+秒后再次操作"));
	}

	@Test
	public void logoutFromMemberCentre() throws Exception {
		// saveMember logs the member in before the screen opens.
		AppHost.saveMember("13800000000", "123456");
		Activity mine = open(MineActivity.class);
		mine.findViewById(R.id.logout).performClick();
		// Logout asks for confirmation first; confirm is tapped without idling, so its effects
		// below happen synchronously.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", -1));
		assertEquals(0, MyApplication.getLoginUserId());
		assertNull(MyApplication.getUserInfo());
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		Activity info = open(MyInfoActivity.class);
		// The change-password screen is reached through this row on MyInfoActivity.
		info.findViewById(R.id.relAlterPwd).performClick();
		Activity change = AppHost.follow(info);
		fill(change, CHANGE, "123456", "abcdef", "abcdef");
		change.findViewById(R.id.txtReg).performClick();
		confirm("密码修改完成");
		assertTrue(change.isFinishing());
		// The saved password follows the change, so a later saved login uses the new one.
		assertEquals("abcdef", MyApplication.getPassword());
		login(open(LoginActivity.class), "13800000000", "abcdef");
	}

	@Test
	public void changePasswordChecks() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		// An old password made only of spaces counts as empty; the rest follow the same order as
		// the registration checks.
		checks(open(ChangePasswordActivity.class), R.id.txtReg, CHANGE,
				new String[] { " ", "abcdef", "abcdef", "原密码不能为空!" },
				new String[] { "123456", "abcdef", "", "请设置密码!" },
				new String[] { "123456", "abcde", "abcde", "密码不能低于六位!" },
				new String[] { "123456", "abcdef", "abcdeg", "两次密码不一致!" });
	}

	@Test
	public void expiredTokenSendsTheUserToLogIn() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		// The token is replaced and written back through syncDetail, so the screen reads the
		// expired token when it sends its request.
		UserInfo info = MyApplication.getUserInfo();
		info.setToken("expired");
		new UserAccount().syncDetail(info);
		Activity change = open(ChangePasswordActivity.class);
		fill(change, CHANGE, "123456", "abcdef", "abcdef");
		change.findViewById(R.id.txtReg).performClick();
		// The backend rejects the token: the app shows the expired-access toast and starts
		// LoginActivity with type 1.
		assertTrue(AppHost.idleUntil(() -> toast("您的访问权限已经过期，请重新登录"), 5000));
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", -1));
	}
}
