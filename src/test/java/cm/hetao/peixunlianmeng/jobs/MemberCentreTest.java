/*
 * Robolectric tests for the member screen and the points, withdrawal and withdrawal-record screens
 * it leads to. Each test resets the app and starts the backend. Tests that need a login save the
 * member themselves; the one that does not expects a login prompt. Displayed values are read
 * through AppHost.text and AppHost.texts. Dialog titles, contents and buttons are found by the
 * dialog library's own resource ids.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.DepositActivity;
import cm.hetao.peixunlianmeng.activity.DepositRecordActivity;
import cm.hetao.peixunlianmeng.activity.LoginActivity;
import cm.hetao.peixunlianmeng.activity.MineActivity;
import cm.hetao.peixunlianmeng.activity.MyPointActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member centre, my points, withdrawing cash. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

	/**
	 * No member is saved here, so any test that skips saveMember runs logged out.
	 */
	@Before
	public void setUp() {
		AppHost.resetApp();
		AppHost.startBackend();
	}

	/**
	 * Waits until the balance ends in the currency unit, which shows that the member data has
	 * loaded. The wait's result is not asserted, so a screen that never loads still returns and
	 * fails at the caller's first check.
	 */
	private static Activity mine() {
		Activity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
		AppHost.idleUntil(() -> AppHost.text(mine, R.id.txtNum).endsWith("元"), 5000);
		return mine;
	}

	/**
	 * Returns null when no dialog has been shown yet. The polling lambda can therefore call this
	 * before the dialog exists without failing.
	 */
	private static String sweetTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
	}

	@Test
	public void memberCentreShowsPointsBalanceAndAccount() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		Activity mine = mine();
		// Points, balance and account are shown with their units, the balance with two decimals,
		// as in 300.00.
		assertEquals("120分", AppHost.text(mine, R.id.txtIntegral));
		assertEquals("300.00元", AppHost.text(mine, R.id.txtNum));
		assertEquals("13800000000", AppHost.text(mine, R.id.txtMyAccount));
	}

	@Test
	public void notLoggedInOffersTheLoginScreen() {
		Activity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
		// Without a saved member, the screen offers to log in through a dialog with this title.
		assertTrue(AppHost.idleUntil(() -> "是否登录".equals(sweetTitle()), 5000));
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		Activity login = AppHost.follow(mine);
		assertTrue(login instanceof LoginActivity);
		// The login screen is opened with type 1.
		assertEquals(1, login.getIntent().getIntExtra("type", -1));
	}

	@Test
	public void myPointsListsSharesAndAnEmptyNextPageKeepsThem() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		Activity mine = mine();
		mine.findViewById(R.id.myPoint).performClick();
		Activity points = AppHost.follow(mine);
		assertTrue(points instanceof MyPointActivity);
		ListView list = (ListView) points.findViewById(R.id.lvShowPerformance);
		// Waits for a known amount from page 1 before scrolling.
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(points).contains("30.00"), 5000));
		assertTrue(AppHost.texts(points).contains("50.00"));
		// Scrolling to the end asks for the next page, and the expected toast reports that the
		// page is empty.
		AppHost.scrollToEnd(list);
		assertTrue(AppHost.idleUntil(() -> "未搜索到相关信息".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// page 2 is empty: the list keeps page 1's rows
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertTrue(AppHost.texts(points).contains("50.00"));
	}

	@Test
	public void withdrawalIsListedAndLowersTheBalance() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		Activity mine = mine();
		mine.findViewById(R.id.btnPut).performClick();
		Activity deposit = AppHost.follow(mine);
		assertTrue(deposit instanceof DepositActivity);
		// The balance is shown with a currency sign in front and the unit after it.
		assertTrue(AppHost.idleUntil(() -> AppHost.text(deposit, R.id.txtBalance).equals("￥300.00元"), 5000));
		// The account is masked in both of its parts, keeping three characters at each end.
		assertEquals("zha****ing@exa****ple.com", AppHost.text(deposit, R.id.txtAccount));
		assertEquals("张明", AppHost.text(deposit, R.id.txtPayFor));
		((EditText) deposit.findViewById(R.id.etDepositMoney)).setText("50");
		deposit.findViewById(R.id.txtDeposit).performClick();
		assertTrue(AppHost.idleUntil(() -> ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString()
				.equals("提现信息已收到，核实后发放"), 5000));

		// The record list is opened from the withdrawal screen.
		deposit.findViewById(R.id.rlDeposit).performClick();
		Activity records = AppHost.follow(deposit);
		assertTrue(records instanceof DepositRecordActivity);
		// The new request is listed as under review, next to an earlier one already paid out.
		assertTrue(AppHost.idleUntil(() -> AppHost.texts(records).contains("审核中"), 5000));
		assertTrue(AppHost.texts(records).contains("￥50"));
		assertTrue(AppHost.texts(records).contains("已发放"));

		// A fresh member screen reloads the balance: 300.00 minus 50 gives 250.00.
		assertEquals("250.00元", AppHost.text(mine(), R.id.txtNum));
	}

	@Test
	public void withdrawChecksTheAmount() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		Activity deposit = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class));
		AppHost.settle(5000);
		// Each case is an input and its expected toast. Empty and blank input count as missing, 0
		// fails the greater-than-zero check, and a lone dot fails the format check.
		String[][] cases = {{"", "您还未输入金额!"}, {"  ", "您还未输入金额!"}, {"0", "您输入的金额不大于0"},
				{".", "您输入的金额格式不正确"}};
		for (String[] c : cases) {
			((EditText) deposit.findViewById(R.id.etDepositMoney)).setText(c[0]);
			deposit.findViewById(R.id.txtDeposit).performClick();
			// The input is the failure message, naming the case that failed.
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
	}
}
