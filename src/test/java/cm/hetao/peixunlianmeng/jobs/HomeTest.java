/*
 * Robolectric tests for the home screen and the course list it opens. Each test resets the app and
 * starts the backend; only the advert test saves a member. Taps are checked by reading the next
 * started intent's component and extras. AppHost.follow then opens the started screen so its list
 * can be read. The location test stores a city before launch, and the stop test drives the
 * lifecycle by hand with an ActivityController instead of AppHost.launch.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.MyApplication;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.CourseDetailActivity;
import cm.hetao.peixunlianmeng.activity.CourseList;
import cm.hetao.peixunlianmeng.activity.MainActivity;
import cm.hetao.peixunlianmeng.activity.SchoolDetailActivity;
import cm.hetao.peixunlianmeng.entity.CourseDetailInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen (adverts, categories, nearby courses and city, search). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * No member is saved here, so tests that need a login save one themselves.
	 */
	@Before
	public void setUp() {
		AppHost.resetApp();
		AppHost.startBackend();
	}

	private Activity home() {
		return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Names of the courses a PullRefreshListView shows (row 0 is its header). */
	static List<String> names(ListView list) {
		// Reading starts after the header rows. For example, with one header and two courses the
		// adapter count is 3 and indexes 1 and 2 are read. Every non-header item is cast to
		// CourseDetailInfo, so an item of another type fails with a ClassCastException.
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < a.getCount(); i++) {
			out.add(((CourseDetailInfo) a.getItem(i)).getName());
		}
		return out;
	}

	/** Both adverts show with their titles; a tap opens the course or the school. */
	@Test
	public void advertsShowAndOpenTheirCourseOrSchool() throws Exception {
		AppHost.saveMember("13800000000", "123456");
		Activity main = home();
		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		TextView title = (TextView) main.findViewById(R.id.adtitle);
		// Both counts must reach 2. The adapter can report two adverts before their pages are
		// attached, and the clicks below rely on getChildAt.
		assertTrue(AppHost.idleUntil(() -> vp.getAdapter().getCount() == 2 && vp.getChildCount() == 2, 5000));
		// each page shows its advert's title (read at once: the carousel also turns pages)
		vp.setCurrentItem(1);
		assertEquals("新语外语学校开学季", title.getText().toString());
		vp.setCurrentItem(0);
		assertEquals("春季会计班招生", title.getText().toString());

		// getNextStartedActivity removes the intent it returns, so the second tap's intent is read
		// on its own. Page 0 opens course 1 and page 1 opens school 3, each passing its id as the
		// "id" extra.
		vp.getChildAt(0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("id", -1));
		vp.getChildAt(1).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(SchoolDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("id", -1));
	}

	/** The category grid; a tap lists that category's courses. */
	@Test
	public void categoryGridOpensThatCategorysCourses() {
		Activity main = home();
		GridView grid = (GridView) main.findViewById(R.id.gvBigClass);
		// Four categories are expected once the grid has filled from the backend.
		assertTrue(AppHost.idleUntil(() -> grid.getAdapter().getCount() == 4, 5000));
		assertTrue(AppHost.texts(main).containsAll(Arrays.asList("职业技能", "学历教育", "语言培训", "兴趣特长")));

		// The tap is on the third item, at position 2 with id 2.
		grid.performItemClick(grid.getChildAt(2), 2, 2); // 语言培训
		// peek reads the intent without removing it from the queue of started intents.
		Intent next = shadowOf(main).peekNextStartedActivity();
		// The extras carry type 1 and id 3, so the id sent differs from the tapped position 2.
		assertEquals(1, next.getIntExtra("type", -1));
		assertEquals(3, next.getIntExtra("id", -1));
		Activity list = AppHost.follow(main);
		assertTrue(list instanceof CourseList);
		ListView rows = (ListView) list.findViewById(R.id.lvShowClass);
		List<String> expected = Arrays.asList("商务英语口语班", "日语N2考前冲刺");
		// Equality demands exactly these two courses, in this order.
		assertTrue(names(rows).toString(), AppHost.idleUntil(() -> names(rows).equals(expected), 5000));
	}

	/** The location fix sets the city and lists nearby courses nearest first. */
	@Test
	public void locationFixShowsCityAndNearbyCoursesByDistance() {
		// A stored city is set before launch, so the label must show the location fix's city
		// rather than this one.
		MyApplication.setCityName("郑州市");
		Activity main = home();
		TextView city = (TextView) main.findViewById(R.id.btnLeftAction);
		ListView list = (ListView) main.findViewById(R.id.lvShowClass);
		// Ten adapter rows are expected. Their distances are read through getView, so no rows need
		// to be on screen.
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 10, 5000));
		assertEquals("洛阳", city.getText().toString());
		double last = -1;
		for (int i = 0; i < 10; i++) {
			// getView with a null convertView inflates a new row for each index.
			String d = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.school_coord))
					.getText().toString();
			// A distance is either whole metres, such as 850m, or kilometres with one decimal,
			// such as 1.2km.
			assertTrue(d, d.matches("\\d+m|\\d+\\.\\dkm"));
			// Converts to metres for comparison: 1.2km becomes 1200.0 and 850m becomes 850.0, so
			// 850m before 1.2km passes.
			double meters = d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) * 1000
					: Double.parseDouble(d.replace("m", ""));
			// Equal distances are allowed. last starts at -1, so the first row always passes.
			assertTrue(d, meters >= last);
			last = meters;
		}
	}

	/** A name search lists the matching courses. */
	@Test
	public void searchByNameListsMatchingCourses() {
		Activity main = home();
		((TextView) main.findViewById(R.id.edSearch)).setText("会计");
		main.findViewById(R.id.btnSearch).performClick();
		Intent next = shadowOf(main).peekNextStartedActivity();
		// The search opens the course list with type 3 and the typed text as the "name" extra.
		assertEquals(3, next.getIntExtra("type", -1));
		assertEquals("会计", next.getStringExtra("name"));
		Activity list = AppHost.follow(main);
		ListView rows = (ListView) list.findViewById(R.id.lvShowClass);
		List<String> expected = Arrays.asList("会计从业资格证培训班", "初级会计职称考前辅导", "中级会计实务精讲班");
		assertTrue(names(rows).toString(), AppHost.idleUntil(() -> names(rows).equals(expected), 5000));

		// a name with a space is sent as one value, and the server answers that nothing matches
		((TextView) main.findViewById(R.id.edSearch)).setText("会计 班");
		main.findViewById(R.id.btnSearch).performClick();
		// The opened screen is not kept; only the toast is checked.
		AppHost.follow(main);
		assertTrue(ShadowToast.getTextOfLatestToast(),
				AppHost.idleUntil(() -> "未搜索到相关信息".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/** Paused and resumed before the first fix (a dialog over it), then stopped: no location
	 * client keeps reporting and the adverts stop turning. */
	@Test
	public void stoppedHomeNeitherLocatesNorTurnsAdverts() {
		// Each lifecycle step is driven by hand, including postCreate with no saved state.
		ActivityController<MainActivity> home = Robolectric
				.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
		// A pause and resume before any fix, as when a dialog briefly covers the screen. The
		// screen is then made visible so the pager lays out.
		home.pause().resume().visible();
		ViewPager vp = (ViewPager) home.get().findViewById(R.id.vp);
		assertTrue(AppHost.idleUntil(() -> vp.getAdapter().getCount() == 2, 5000));
		// The city is set after stop, so any later fix would visibly replace it.
		home.pause().stop();
		MyApplication.setCityName("郑州市");
		// assertFalse means the pager must stay on page 0 for the whole wait: the carousel must
		// not turn once stopped.
		assertFalse(AppHost.idleUntil(() -> vp.getCurrentItem() != 0, 4000));
		// Advances the main looper by six more seconds, running any callbacks that fall due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// The city still equals the value set after stop, so no fix was applied.
		assertEquals("郑州市", MyApplication.DEFAULT_CITY_NAME);
	}

	/** An empty or blank search toasts and opens nothing. */
	@Test
	public void emptySearchIsRefused() {
		Activity main = home();
		for (String text : new String[] {"", "   "}) {
			((TextView) main.findViewById(R.id.edSearch)).setText(text);
			main.findViewById(R.id.btnSearch).performClick();
			assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
			// Neither the empty nor the blank text may start a screen.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
}
