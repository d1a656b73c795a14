/*
 * Tests collecting and un-collecting a course or a school from its detail screen, and the two-tab
 * My collections screen; setUp logs a member in first. open and collections return only once the
 * loading text is gone. icon reads the collected state from the drawable resource of the collect
 * icon: details_collection_1 collected, details_collection_2 not. collectThenUncollect runs the
 * whole round trip for either kind. Other tests seed collections with
 * UserAccount.AddCollectionInfo, where 0 is a course and 1 a school, to cover delete mode, paging
 * and a logged-out member.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.CourseDetailActivity;
import cm.hetao.peixunlianmeng.activity.LoginActivity;
import cm.hetao.peixunlianmeng.activity.MyCollectActivity;
import cm.hetao.peixunlianmeng.activity.SchoolDetailActivity;
import cm.hetao.peixunlianmeng.api.UserAccount;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collect and un-collect a course or a school, and My collections. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		// Every test starts logged in; the logged-out test removes the saved member itself.
		AppHost.saveMember("13800000000", "123456");
	}

	private static Activity open(Class<?> cls, int id) {
		Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id));
		// The loading text must disappear within 5000 or the test fails.
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(a).contains("读取信息中..."), 5000));
		return a;
	}

	private static boolean icon(Activity a, int drawable) {
		// Compares the resource id the drawable was created from, so this works only for drawables
		// set from a resource.
		return shadowOf(((ImageView) a.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId() == drawable;
	}

	/** My collections opened on the given tab (0 course, 1 school), with that tab's list. */
	private static ListView collections(Activity[] out, int tab) {
		// The activity is handed back through out[0], because the return value is the list.
		Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(a).contains("读取信息中..."), 5000));
		if (tab == 1) {
			((TabHost) a.findViewById(R.id.tabhost)).setCurrentTab(1);
			// Switching to the school tab starts that tab's own load, so the wait is repeated.
			assertTrue(AppHost.idleUntil(() -> !AppHost.texts(a).contains("读取信息中..."), 5000));
		}
		out[0] = a;
		// Any tab other than 0 gives the school list.
		return a.findViewById(tab == 0 ? R.id.lvShowCollectCourse : R.id.lvShowCollectSchool);
	}

	private static void collectThenUncollect(Class<?> screen, int id, int tab, String name, String collectToast) {
		Activity detail = open(screen, id);
		// Each item starts uncollected; the last line of this method checks that it ends the same
		// way.
		assertTrue(icon(detail, R.drawable.details_collection_2));
		detail.findViewById(R.id.collect).performClick();
		assertTrue(AppHost.idleUntil(() -> icon(detail, R.drawable.details_collection_1), 5000));
		// A null toast skips the check; the course case passes null, the school case expects its
		// own toast.
		if (collectToast != null) {
			assertEquals(collectToast, ShadowToast.getTextOfLatestToast());
		}
		Activity[] shown = new Activity[1];
		// firstWords on the chosen tab must match just the collected item's name.
		assertTrue(SchoolTest.firstWords(collections(shown, tab), name));

		detail.findViewById(R.id.collect).performClick();
		assertTrue(AppHost.idleUntil(() -> icon(detail, R.drawable.details_collection_2), 5000));
		assertEquals("收藏已取消", ShadowToast.getTextOfLatestToast());
		// Waits for the detail's loading text to clear before opening the collections again.
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(detail).contains("读取信息中..."), 5000));
		// The tab is now empty, and the screen toasts its no-results message.
		assertEquals(Collections.emptyList(), SchoolTest.rows(collections(shown, tab)));
		assertEquals("未搜索到相关信息", ShadowToast.getTextOfLatestToast());
		// the detail opened again keeps the state
		assertTrue(icon(open(screen, id), R.drawable.details_collection_2));
	}

	@Test
	public void collectAndUncollectACourse() {
		collectThenUncollect(CourseDetailActivity.class, 1, 0, "会计从业资格证培训班", null);
	}

	@Test
	public void collectAndUncollectASchool() {
		collectThenUncollect(SchoolDetailActivity.class, 3, 1, "洛阳新语外语学校", "收藏成功");
	}

	@Test
	public void myCollectionsListBothTabsAndDeleteARowAfterConfirming() throws Exception {
		UserAccount api = new UserAccount();
		// Courses 1 and 4 and school 3 are collected; the list below shows course 4 before course
		// 1.
		api.AddCollectionInfo(0, 1);
		api.AddCollectionInfo(0, 4);
		api.AddCollectionInfo(1, 3);
		Activity[] shown = new Activity[1];
		ListView courses = collections(shown, 0);
		Activity a = shown[0];
		assertTrue(SchoolTest.firstWords(courses, "出纳实务速成班", "会计从业资格证培训班")); // newest first

		a.findViewById(R.id.rlDelete).performClick();
		// Delete mode shows a delete control on each row. Child 0 is the header, so child 1 is the
		// first course.
		assertTrue(AppHost.idleUntil(() -> courses.getChildAt(1).findViewById(R.id.rbDelect).isShown(), 5000));
		courses.getChildAt(1).findViewById(R.id.rbDelect).performClick();
		assertEquals("删除?", title(ShadowDialog.getLatestDialog()));
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// another row's delete tapped and cancelled before the reply: the confirmed row is the one that goes
		courses.getChildAt(2).findViewById(R.id.rbDelect).performClick();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
		// The success title must appear even though a second delete was opened and cancelled while
		// the first request was still pending.
		assertTrue(AppHost.idleUntil(() -> "操作成功！".equals(title(ShadowDialog.getLatestDialog())), 5000));
		assertTrue(SchoolTest.firstWords(courses, "会计从业资格证培训班"));

		((TabHost) a.findViewById(R.id.tabhost)).setCurrentTab(1);
		ListView schools = a.findViewById(R.id.lvShowCollectSchool);
		assertTrue(AppHost.idleUntil(() -> SchoolTest.firstWords(schools, "洛阳新语外语学校"), 5000));
		// School rows also show a view count.
		assertTrue(SchoolTest.rows(schools).get(0).contains("浏览次数"));

		// opened again: the deleted course stays gone
		assertTrue(SchoolTest.firstWords(collections(shown, 0), "会计从业资格证培训班"));
	}

	@Test
	public void deleteModeKeepsEveryLoadedPage() throws Exception {
		UserAccount api = new UserAccount();
		for (int id = 1; id <= 12; id++) {
			api.AddCollectionInfo(0, id);
		}
		Activity[] shown = new Activity[1];
		ListView courses = collections(shown, 0);
		// The adapter count includes one header, so the first page holds 10 of the 12 collected
		// courses.
		assertEquals(10, courses.getAdapter().getCount() - 1);
		AppHost.scrollToEnd(courses);
		// Scrolling to the end loads the remaining 2 courses.
		assertTrue(AppHost.idleUntil(() -> courses.getAdapter().getCount() - 1 == 12, 5000));
		shown[0].findViewById(R.id.rlDelete).performClick();
		// Entering delete mode must keep all 12 loaded rows rather than dropping back to page 1.
		assertEquals(12, courses.getAdapter().getCount() - 1);
	}

	private static String title(Dialog d) {
		// Returns null unless the latest dialog is a SweetAlertDialog that is showing.
		return d instanceof SweetAlertDialog && d.isShowing()
				? ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString() : null;
	}

	@Test
	public void loggedOutCollectGoesToLoginAndMyCollectionsSaysNotLoggedIn() {
		// deleteDetail removes the saved member, so the app treats the user as logged out.
		new UserAccount().deleteDetail();
		Activity course = open(CourseDetailActivity.class, 1);
		course.findViewById(R.id.collect).performClick();
		// Collecting while logged out shows the expired-access toast and starts LoginActivity with
		// type 1.
		assertTrue(AppHost.idleUntil(() -> "您的访问权限已经过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
		Intent login = shadowOf(course).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("type", -1));

		Activity[] shown = new Activity[1];
		collections(shown, 0);
		// My collections shows a not-logged-in alert instead of a list.
		assertEquals("您还未登录，不能查看", title(ShadowDialog.getLatestDialog()));
	}
}
