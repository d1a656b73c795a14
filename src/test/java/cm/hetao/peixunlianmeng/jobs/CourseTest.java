/*
 * Covers the course list of one category with its spinner filters, paging and row taps, the course
 * detail with its call and map icons, the reviews list, and screens opened without their extra.
 * intent adds the "id" extra unless the id is -1. categoryOne opens category 1 and waits until
 * page 1 has 10 rows, the sub-category spinner 4 entries and the area spinner 7. Row names come
 * from HomeTest.names and review authors from reviewers.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.CourseDetailActivity;
import cm.hetao.peixunlianmeng.activity.CourseList;
import cm.hetao.peixunlianmeng.activity.EvaluateActivity;
import cm.hetao.peixunlianmeng.activity.SchoolMapActivity;
import cm.hetao.peixunlianmeng.entity.RateInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The course list (filters, paging, tap), the course detail and its reviews. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	@Before
	public void setUp() {
		AppHost.resetApp();
		AppHost.startBackend();
	}

	private static Intent intent(Class<?> cls, int id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		// -1 leaves out the "id" extra; missingExtraToastsAndCloses relies on this.
		return id == -1 ? i : i.putExtra("id", id);
	}

	/** The course list of category 1 (职业技能), opened as the home grid opens it, page 1 shown. */
	private Activity categoryOne() {
		Activity list = AppHost.launch(intent(CourseList.class, 1).putExtra("type", 1));
		ListView rows = (ListView) list.findViewById(R.id.lvShowClass);
		Spinner sub = (Spinner) list.findViewById(R.id.spClass), area = (Spinner) list.findViewById(R.id.spNearby);
		assertTrue(AppHost.idleUntil(() -> HomeTest.names(rows).size() == 10 && sub.getCount() == 4
				&& area.getCount() == 7, 5000));
		// Settles a further 3000 after the counts match, before any test changes a filter.
		AppHost.settle(3000);
		return list;
	}

	private static void pick(Activity list, int spinner, int position, String... expected) {
		((Spinner) list.findViewById(spinner)).setSelection(position);
		ListView rows = (ListView) list.findViewById(R.id.lvShowClass);
		// On failure the message shows the names that were listed.
		assertTrue(HomeTest.names(rows).toString(),
				AppHost.idleUntil(() -> HomeTest.names(rows).equals(Arrays.asList(expected)), 5000));
	}

	/** Each filter reloads page 1 with only the matching rows. */
	@Test
	public void areaSubCategoryAndPriceFiltersReloadMatchingRows() {
		Activity list = categoryOne();
		// Filters add up, so each pick keeps the earlier ones: the area pick gives five rows, the
		// sub-category pick narrows them to two, and the price pick to one.
		pick(list, R.id.spNearby, 1, // 涧西区
				"会计从业资格证培训班", "初级会计职称考前辅导", "出纳实务速成班", "中式烹调师初级班", "面点师培训班");
		pick(list, R.id.spClass, 3, "中式烹调师初级班", "面点师培训班"); // 厨师烹饪
		pick(list, R.id.spMoney, 1, "面点师培训班"); // 0-2999
	}

	/** Every list shown carries the category, the first too, even when its task runs at once. */
	@Test
	public void firstLoadIsFilteredByTheIntentsCategory() {
		// AsyncTasks run inline when executed, so the first load may finish during create, before
		// the observer below is registered.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<CourseList> list = Robolectric.buildActivity(CourseList.class,
				intent(CourseList.class, 3).putExtra("type", 1)).create(); // 语言培训
		ListView rows = (ListView) list.get().findViewById(R.id.lvShowClass);
		Set<String> shown = new HashSet<String>();
		// Gathers every name the adapter ever shows; the assertion fails if any row from another
		// category appears at any moment.
		rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				shown.addAll(HomeTest.names(rows));
			}
		});
		list.start().postCreate(null).resume().visible();
		AppHost.settle(3000);
		// Only the two courses of category 3 may ever appear.
		assertEquals(new HashSet<String>(Arrays.asList("商务英语口语班", "日语N2考前冲刺")), shown);
	}

	/** Paging: load more appends page 2; a row tapped after it opens that course. */
	@Test
	public void loadMoreAppendsPageTwoAndTapOpensTheTappedCourse() {
		Activity list = categoryOne();
		ListView rows = (ListView) list.findViewById(R.id.lvShowClass);
		AppHost.scrollToEnd(rows);
		// Page 2 adds 2 names to the 10 from page 1, and page 1's order is kept.
		assertTrue(AppHost.idleUntil(() -> HomeTest.names(rows).size() == 12, 5000));
		assertEquals("会计从业资格证培训班", HomeTest.names(rows).get(0));
		assertEquals(Arrays.asList("面点师培训班", "电子商务运营班"), HomeTest.names(rows).subList(10, 12));

		// One header sits before the 12 names, so position 12 is the last course, whose id is 12.
		rows.performItemClick(rows.getAdapter().getView(12, null, rows), 12, 12);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12, next.getIntExtra("id", -1));
	}

	/** The detail fields, calling the school and opening its map. */
	@Test
	public void detailShowsCourseAndSchoolAndCallsAndMapsTheSchool() {
		Activity detail = AppHost.launch(intent(CourseDetailActivity.class, 1));
		TextView name = (TextView) detail.findViewById(R.id.adtitle);
		assertTrue(AppHost.idleUntil(() -> name.getText().toString().equals("会计从业资格证培训班"), 5000));
		List<String> texts = AppHost.texts(detail);
		// On failure the message shows every text on the screen. The list covers school, phone,
		// address, both prices, learner count, rating and review count.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("学校名称:洛阳明德职业培训学校",
				"学校电话:0379-64210001", "学校地址:涧西区建设路18号", "￥1800.0", "￥2200.0", "36人已学习",
				"4.8分", "2人评价")));

		detail.findViewById(R.id.ivTel).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone icon starts ACTION_CALL with a tel: URI built from the school's number.
		assertEquals("tel:0379-64210001", call.getDataString());

		detail.findViewById(R.id.ivAddress).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(SchoolMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the school's position as "lng,lat" text.
		assertEquals("112.3960,34.6580", map.getStringExtra("lnglat"));
	}

	/** A course that failed to load: the call and map icons do nothing. */
	@Test
	public void callAndMapIconsDoNothingWhenTheCourseFailedToLoad() {
		Activity detail = AppHost.launch(intent(CourseDetailActivity.class, 99));
		// Course 99 does not exist; showedToast matches any toast shown, not only the latest.
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("课程不存在"), 5000));
		detail.findViewById(R.id.ivTel).performClick();
		detail.findViewById(R.id.ivAddress).performClick();
		// Neither icon started an activity.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static List<String> reviewers(ListView list) {
		List<String> out = new ArrayList<String>();
		// Starts after the header views so that only RateInfo items are cast.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			out.add(((RateInfo) list.getAdapter().getItem(i)).getcreate_user_name());
		}
		return out;
	}

	/** The reviews show; load more does not repeat them. */
	@Test
	public void reviewsShowAndLoadMoreDoesNotRepeatThem() {
		Activity evaluate = AppHost.launch(intent(EvaluateActivity.class, 1));
		ListView rows = (ListView) evaluate.findViewById(R.id.lvEvaluate);
		assertTrue(AppHost.idleUntil(() -> reviewers(rows).size() == 2, 5000));
		assertEquals(Arrays.asList("张明", "李华"), reviewers(rows));
		assertTrue(AppHost.texts(evaluate).contains("第一次就考过了，推荐！"));

		AppHost.scrollToEnd(rows);
		// Checked straight after scrolling, with no idling, so the next load shows its loading
		// text at once.
		assertTrue(AppHost.texts(evaluate).contains("读取信息中...")); // the next load started
		assertTrue(AppHost.idleUntil(() -> !AppHost.texts(evaluate).contains("读取信息中..."), 5000));
		// After the extra load the same two reviewers remain, with no repeats.
		assertEquals(Arrays.asList("张明", "李华"), reviewers(rows));
	}

	/** A missing extra: each screen toasts and closes. */
	@Test
	public void missingExtraToastsAndCloses() {
		for (Class<?> cls : new Class<?>[] {CourseList.class, CourseDetailActivity.class, EvaluateActivity.class}) {
			// Toasts are cleared for each class, so the check sees only that screen's toast.
			ShadowToast.reset();
			Activity activity = AppHost.launch(intent(cls, -1));
			assertTrue(cls.getSimpleName(), ShadowToast.showedToast("参数错误，无法修改"));
			assertTrue(activity.isFinishing());
			// Settles before the next screen so any work left over from this one does not overlap
			// it.
			AppHost.settle(3000);
		}
	}
}
