/*
 * Tests enrolling in a course on CourseAddActivity. setUp logs a member in, opens course 1 and
 * waits until its name is shown. fill sets the five form fields, and submit taps submit and
 * answers the SweetAlert confirmation with the given button. The tests cover the Alipay path
 * ending in the unpaid toast, a points order made after a cancelled submit and then listed in My
 * courses, a course that failed to load, and the form checks in field order.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.CourseAddActivity;
import cm.hetao.peixunlianmeng.activity.MyCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Enrol in a course (the form, the confirmation, the order, the Alipay hand-over). */
@RunWith(RobolectricTestRunner.class)
public class EnrolTest {

	/**
	 * Screen under test; setUp opens it, and the failed-load test replaces it with course 99.
	 */
	private Activity add;

	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		AppHost.saveMember("13800000000", "123456");
		add = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CourseAddActivity.class)
				.putExtra("id", 1));
		// Waits for the course name so that every test works on a loaded course.
		assertTrue(AppHost.idleUntil(() -> text(R.id.txtClassName).equals("课程名称：会计从业资格证培训班"), 5000));
	}

	private String text(int id) {
		return ((TextView) add.findViewById(id)).getText().toString();
	}

	private void fill(String name, String idCard, String tel1, String tel2, String tel3) {
		((TextView) add.findViewById(R.id.etStudentName)).setText(name);
		((TextView) add.findViewById(R.id.etAIDCard)).setText(idCard);
		((TextView) add.findViewById(R.id.etLinkWayOne)).setText(tel1);
		((TextView) add.findViewById(R.id.etLinkWayTwo)).setText(tel2);
		((TextView) add.findViewById(R.id.etLinkWayThr)).setText(tel3);
	}

	/** Taps submit and answers the confirmation with the given button. */
	private void submit(int button) {
		add.findViewById(R.id.txt_bfo_item_send).performClick();
		// The dialog is read straight after the click, so the confirmation must be shown
		// synchronously.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认要提交么，提交后将不可再修改", ((TextView) dialog
				.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
		dialog.findViewById(button).performClick();
	}

	@Test
	public void alipayOrderIsPlacedAndTheUnpaidAnswerIsShown() {
		// the member has a paid order, so the price is discounted and the form is pre-filled
		assertEquals("金额：￥1620.0", text(R.id.txtPrice));
		// The student name is prefilled from the member's earlier order.
		assertEquals("张明", text(R.id.etStudentName));
		// Contact 2 may be left empty; contact 3 is a landline number.
		fill("张明", "410302199001011234", "13800000000", "", "0379-6543210");
		submit(cn.pedant.SweetAlert.R.id.confirm_button);
		assertTrue(AppHost.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void pointsOrderShowsInMyOrdersAsUnpaidAndCancelPlacesNothing() {
		((android.widget.RadioButton) add.findViewById(R.id.rbIntrgral)).setChecked(true);
		fill("王小明", "410302200001011234", "13800000001", "13800000002", "");
		// Cancelling places no order; only the second submit, which is confirmed, should reach the
		// backend.
		submit(cn.pedant.SweetAlert.R.id.cancel_button);
		submit(cn.pedant.SweetAlert.R.id.confirm_button);
		// The submitting text is visible straight after confirming, before any idling.
		assertTrue(AppHost.texts(add).contains("提交订单中..."));
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(add).contains("提交订单中..."), 5000));
		// No toast was shown during the whole test, so the order went through without an error
		// message.
		assertNull(ShadowToast.getTextOfLatestToast()); // no error

		Activity orders = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class));
		ListView list = orders.findViewById(R.id.lvShowClass);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 3, 5000)); // header + 2 orders
		// Idles so the rows are laid out before getChildAt is called.
		AppHost.idle();
		// Child 0 is the header, so child 1 is the first order row; it must be this course,
		// unpaid, at the form's price.
		android.view.View row = list.getChildAt(1);
		assertEquals("会计从业资格证培训班", ((TextView) row.findViewById(R.id.txtClassName)).getText().toString());
		assertEquals("未付款", ((TextView) row.findViewById(R.id.txtClassType)).getText().toString());
		assertEquals("￥1620.0", ((TextView) row.findViewById(R.id.txtMemberPrice)).getText().toString());
	}

	@Test
	public void submitDoesNothingWhenTheCourseFailedToLoad() {
		add = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CourseAddActivity.class)
				.putExtra("id", 99));
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("课程不存在"), 5000));
		fill("张明", "410302199001011234", "13800000000", "", "");
		// Dialogs are cleared so the null check sees only what this tap creates.
		ShadowDialog.reset();
		add.findViewById(R.id.txt_bfo_item_send).performClick();
		// With no course loaded, submit opens no confirmation.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void formChecksStopAtTheFirstBadField() {
		// Each case breaks one field while the earlier fields are valid, and ends with the
		// expected toast. Contacts 2 and 3 may be empty, but are checked when filled.
		String[][] cases = {
				{"", "410302199001011234", "13800000000", "", "", "姓名不能为空!"},
				{"张明", "", "13800000000", "", "", "身份证不能为空!"},
				{"张明", "410302199001011234", "", "", "", "输入的联系方式1不能为空!"},
				{"张明", "410302199001011234", "12345", "", "", "输入的联系方式1有误!"},
				{"张明", "410302199001011234", "13800000000", "abc", "", "输入的联系方式2有误!"},
				{"张明", "410302199001011234", "13800000000", "", "zhangming_ly", "输入的联系方式3有误!"},
		};
		for (String[] c : cases) {
			fill(c[0], c[1], c[2], c[3], c[4]);
			ShadowDialog.reset();
			add.findViewById(R.id.txt_bfo_item_send).performClick();
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
			// A failed check shows only a toast, never the confirmation dialog.
			assertNull(c[5], ShadowDialog.getLatestDialog());
		}
	}
}
