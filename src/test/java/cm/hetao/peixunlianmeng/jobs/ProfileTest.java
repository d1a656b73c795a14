/*
 * Robolectric tests for the profile screen and its two edit screens, reusing open, fill, confirm
 * and checks from AccountTest. Each test resets the app, starts the backend and saves a member.
 * myInfo opens the profile and waits for it to load. assertShown compares the profile's text
 * fields with the given values, position by position in SHOWN. The edit tests fill a form, confirm
 * the success dialog, and then open a fresh profile to see the change.
 */
package cm.hetao.peixunlianmeng.jobs;

import static cm.hetao.peixunlianmeng.jobs.AccountTest.checks;
import static cm.hetao.peixunlianmeng.jobs.AccountTest.confirm;
import static cm.hetao.peixunlianmeng.jobs.AccountTest.fill;
import static cm.hetao.peixunlianmeng.jobs.AccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.MineActivity;
import cm.hetao.peixunlianmeng.activity.ModiStudentInfoActivity;
import cm.hetao.peixunlianmeng.activity.MyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My profile, the learner's information, the Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Input ids of the learner form, in the order that fill and checks take values: name, ID
	 * number, then three phone fields.
	 */
	static final int[] STUDENT = { R.id.student_name, R.id.ID_number, R.id.tel1, R.id.tel2, R.id.tel3 };
	/**
	 * Displayed field ids on the profile screen; assertShown pairs its values with these by index.
	 */
	static final int[] SHOWN = { R.id.txtAccount, R.id.txtStudentName, R.id.txtIDCard, R.id.txtTelByOne,
			R.id.txtTelByTwo, R.id.txtTelByThr, R.id.txtPayName, R.id.txtPayAccount };

	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		AppHost.saveMember("13800000000", "123456");
	}

	/** Opens my profile and waits until the server's profile is shown. */
	static Activity myInfo() {
		Activity info = open(MyInfoActivity.class);
		// A non-empty ID field marks the profile as loaded. The wait is asserted, so a profile
		// that never loads fails here.
		assertTrue(AppHost.idleUntil(() -> AppHost.text(info, R.id.txtIDCard).length() > 0, 5000));
		return info;
	}

	static void assertShown(Activity info, String... values) {
		// Only as many fields as values are checked. Six values stop at the third phone field,
		// before the payment fields.
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], AppHost.text(info, SHOWN[i]));
		}
	}

	@Test
	public void myProfileShowsTheMemberAndKeepsTheLogin() {
		Activity mine = open(MineActivity.class);
		mine.findViewById(R.id.MyData).performClick();
		Activity info = AppHost.follow(mine);
		assertTrue(info instanceof MyInfoActivity);
		assertTrue(AppHost.idleUntil(() -> AppHost.text(info, R.id.txtIDCard).length() > 0, 5000));
		// All eight displayed fields are checked: account, learner, ID, three phones and the two
		// payment fields, where the second phone is empty.
		assertShown(info, "13800000000", "张明", "410302199001011234", "13800000000", "", "0379-63312345",
				"张明", "zhangming@example.com");
		// the profile is saved over the login record: password and order count stay
		assertEquals("123456", MyApplication.getPassword());
		assertEquals(1, MyApplication.getOrderCount());
		assertEquals(1, MyApplication.getLoginUserId());
	}

	@Test
	public void learnerInformationIsSavedAndShown() {
		Activity info = myInfo();
		info.findViewById(R.id.relStudentInfo).performClick();
		Activity edit = AppHost.follow(info);
		assertEquals("张明", AppHost.text(edit, R.id.student_name));
		// Five values for the five STUDENT ids; the third phone is left empty.
		fill(edit, STUDENT, "李四", "41030219950505123X", "13711112222", "0379-12345678", "");
		edit.findViewById(R.id.txtReg).performClick();
		// The success dialog is confirmed, after which the edit screen must be finishing.
		confirm("修改成功");
		assertTrue(edit.isFinishing());
		// A fresh profile load must show the new learner details in the first six fields.
		assertShown(myInfo(), "13800000000", "李四", "41030219950505123X", "13711112222", "0379-12345678", "");
	}

	@Test
	public void learnerInformationChecks() {
		// Each row holds five inputs for STUDENT plus the expected toast. The cases are: a blank
		// name, an empty or 17-digit ID, an empty or six-digit first phone, a non-numeric second
		// phone, and a two-digit third phone.
		checks(open(ModiStudentInfoActivity.class), R.id.txtReg, STUDENT,
				new String[] { " ", "410302199001011234", "13800000000", "", "", "学生姓名不能为空!" },
				new String[] { "张明", "", "13800000000", "", "", "身份证号不能为空!" },
				new String[] { "张明", "41030219900101123", "13800000000", "", "", "身份证号格式不对!" },
				new String[] { "张明", "410302199001011234", "", "", "", "联系方式1不能为空!" },
				new String[] { "张明", "410302199001011234", "138000", "", "", "输入的联系方式1有误!" },
				new String[] { "张明", "410302199001011234", "13800000000", "abc", "", "输入的联系方式2有误!" },
				new String[] { "张明", "410302199001011234", "13800000000", "", "12", "输入的联系方式3有误!" });
	}

	@Test
	public void alipayAccountIsSavedAndShown() {
		Activity info = myInfo();
		info.findViewById(R.id.relPayFor).performClick();
		Activity edit = AppHost.follow(info);
		assertEquals("zhangming@example.com", AppHost.text(edit, R.id.alipay_username));
		// Both payment fields are replaced; the profile is reopened to read them back.
		fill(edit, new int[] { R.id.alipay_name, R.id.alipay_username }, "王五", "wangwu@example.com");
		edit.findViewById(R.id.txtReg).performClick();
		confirm("修改成功");
		assertTrue(edit.isFinishing());
		Activity again = myInfo();
		assertEquals("王五", AppHost.text(again, R.id.txtPayName));
		assertEquals("wangwu@example.com", AppHost.text(again, R.id.txtPayAccount));
	}
}
