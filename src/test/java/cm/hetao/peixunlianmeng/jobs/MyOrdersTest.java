/*
 * Robolectric tests for the order list and the order detail screen, with a logged-in member. Extra
 * orders are placed through the app's api class before any screen opens. Detail screens are
 * launched directly with an order id and a product id. Dialogs from the dialog library are driven
 * by clicking their confirm or cancel buttons. Results are read from displayed text, view
 * visibility, toasts and the adapter's items.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.MyCourseActivity;
import cm.hetao.peixunlianmeng.activity.MyCourseDetailActivity;
import cm.hetao.peixunlianmeng.api.Course;
import cm.hetao.peixunlianmeng.entity.OrderDetailInfo;
import cm.hetao.peixunlianmeng.entity.OrderInfo;

import com.lanravex.widget.PullRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders, an order's detail, paying an unpaid order, paging, refund. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		AppHost.saveMember("13800000000", "123456");
	}

	/** Places n unpaid orders for course 2 through the app's own api. */
	private static void placeOrders(int n) throws Exception {
		// Each pass builds and submits one order for course 2 with the same learner and pay mode.
		// An n of 0 places none.
		for (int i = 0; i < n; i++) {
			OrderDetailInfo info = new OrderDetailInfo();
			info.setid(2);
			info.setamount(100);
			info.setstudent_name("张明");
			info.setID_number("410302199001011234");
			info.settel1("13800000000");
			info.setpay_mode(1);
			// The order is sent straight through the api before any screen opens, so the order
			// list loads it on first display.
			new Course().submitActivityOrderList(info);
		}
	}

	private static Activity myOrders() {
		return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class));
	}

	/**
	 * A filled order-number field marks the detail as loaded. The wait is asserted, so a detail
	 * that never loads fails here.
	 */
	private static Activity detail(int orderId, int productId) {
		Activity d = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyCourseDetailActivity.class)
				.putExtra("itemid", orderId).putExtra("product_id", productId));
		assertTrue(AppHost.idleUntil(() -> !AppHost.text(d, R.id.txtIndent).isEmpty(), 5000));
		return d;
	}

	@Test
	public void tappingAnOrderOpensItsDetail() {
		Activity orders = myOrders();
		ListView list = orders.findViewById(R.id.lvShowClass);
		// A count of 2 is the header plus one order.
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 2, 5000));
		// Idles once more so the row views exist before getChildAt.
		AppHost.idle();
		// Child 1 is the first order after the header.
		View row = list.getChildAt(1);
		assertEquals("已付款", ((TextView) row.findViewById(R.id.txtClassType)).getText().toString());
		list.performItemClick(row, 1, list.getItemIdAtPosition(1));
		Activity d = AppHost.follow(orders);
		assertTrue(d instanceof MyCourseDetailActivity);
		assertTrue(AppHost.idleUntil(() -> AppHost.text(d, R.id.txtIndent).equals("201603011000000001"), 5000));
		assertEquals("会计从业资格证培训班", AppHost.text(d, R.id.txtClassName));
		assertEquals("￥1800.0", AppHost.text(d, R.id.txtMemberPrice));
		assertEquals("张明", AppHost.text(d, R.id.txtUserName));
		assertEquals("已付款", AppHost.text(d, R.id.txtType));
		// A paid order shows its refund area.
		assertEquals(View.VISIBLE, d.findViewById(R.id.llRefund).getVisibility());
	}

	@Test
	public void payingAnUnpaidOrderShowsTheUnpaidAnswer() throws Exception {
		placeOrders(1);
		// Order 1001 for product 2 is the id this test expects for the single order just placed.
		Activity d = detail(1001, 2);
		// An unpaid order offers payment and hides the refund area.
		assertEquals("去付款", AppHost.text(d, R.id.txtType));
		assertEquals(View.GONE, d.findViewById(R.id.llRefund).getVisibility());
		d.findViewById(R.id.txtType).performClick();
		assertTrue(AppHost.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		placeOrders(11); // 12 orders: a full first page and two on page 2
		Activity orders = myOrders();
		PullRefreshListView list = orders.findViewById(R.id.lvShowClass);
		// 11 is one header plus a first page of 10 orders.
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 11, 5000));
		AppHost.scrollToEnd(list);
		// 13 is the header plus all 12 orders, so page 2 appended the last two.
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 13, 5000));
		assertTrue(list.getFirstVisiblePosition() > 0); // the list stays where it was scrolled to
		assertEquals(1011, ((OrderInfo) list.getItemAtPosition(1)).getid()); // newest, page 1
		assertEquals(1, ((OrderInfo) list.getItemAtPosition(12)).getid()); // oldest, page 2
	}

	@Test
	public void refundedOrderReadsAsRefundedWhenReopened() {
		// asked first: cancelling leaves the order paid
		Activity first = detail(1, 1);
		// The refund button asks for confirmation before acting.
		first.findViewById(R.id.txtRefund).performClick();
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
		// The detail is reopened to read the state stored after the cancel.
		Activity d = detail(1, 1);
		assertEquals("已付款", AppHost.text(d, R.id.txtType));

		d.findViewById(R.id.txtRefund).performClick();
		// The dialog appears at once this time, so it is read without waiting.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定要退款吗？退款后将不能继续学习！", ((TextView) dialog
				.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Confirming the refund closes the detail screen.
		assertTrue(AppHost.idleUntil(d::isFinishing, 5000));

		// A fresh load must show the refunded state and hide the refund area.
		Activity again = detail(1, 1);
		assertEquals("已退款", AppHost.text(again, R.id.txtType));
		assertEquals(View.GONE, again.findViewById(R.id.llRefund).getVisibility());
	}

	@Test
	public void expiredSessionSaysNotLoggedIn() {
		AppHost.startBackend(); // a new server forgets the saved token
		myOrders();
		// The list screen answers with a dialog whose title says the member is not logged in.
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
		assertEquals("您还未登录，不能查看", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
	}
}
