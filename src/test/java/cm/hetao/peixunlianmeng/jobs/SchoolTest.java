package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.CourseDetailActivity;
import cm.hetao.peixunlianmeng.activity.SchoolActivity;
import cm.hetao.peixunlianmeng.activity.SchoolDetailActivity;
import cm.hetao.peixunlianmeng.activity.SchoolMapActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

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

/** The school list, a school's detail and its map (and calling the school). */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	@Before
	public void setUp() {
		AppHost.resetApp();
		AppHost.startBackend();
	}

	/** The text of each data row, its TextViews joined by spaces. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			join(list.getAdapter().getView(i, null, list), row);
			out.add(row.toString().trim());
		}
		return out;
	}

	private static void join(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				join(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static boolean firstWords(ListView list, String... names) {
		List<String> got = rows(list);
		if (got.size() != names.length) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			if (!got.get(i).startsWith(names[i])) {
				return false;
			}
		}
		return true;
	}

	private static Activity detail(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class);
		return AppHost.launch(intent.putExtra("id", id));
	}

	@Test
	public void schoolListFiltersByCategoryAndAreaAndOpensTheTappedSchool() {
		Activity schools = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SchoolActivity.class));
		ListView list = schools.findViewById(R.id.lvShowSchool);
		Spinner spClass = schools.findViewById(R.id.spClass);
		Spinner spNearby = schools.findViewById(R.id.spNearby);
		assertTrue(AppHost.idleUntil(() -> rows(list).size() == 5
				&& spClass.getCount() == 5 && spNearby.getCount() == 7, 5000));
		assertTrue(rows(list).get(0).contains("洛阳明德职业培训学校"));
		assertTrue(rows(list).get(0).contains("点击次数：126"));

		spNearby.setSelection(5); // 洛龙区
		assertTrue(AppHost.idleUntil(() -> firstWords(list, "洛阳新语外语学校", "洛阳华信电脑学校"), 5000));
		spClass.setSelection(3); // 语言培训, with the area kept
		assertTrue(AppHost.idleUntil(() -> firstWords(list, "洛阳新语外语学校"), 5000));

		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(schools).getNextStartedActivity();
		assertEquals(SchoolDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("id", -1));
	}

	@Test
	public void schoolDetailListsOnlyItsOwnCoursesOpensOneAndCallsTheSchool() {
		Activity school = detail(1);
		ListView courses = school.findViewById(R.id.lvShowClass);
		// school 1 teaches courses 1, 2, 4, 9 and 11: page 1, filtered to this school
		assertTrue(AppHost.idleUntil(() -> firstWords(courses, "会计从业资格证培训班", "初级会计职称考前辅导",
				"出纳实务速成班", "中式烹调师初级班", "面点师培训班"), 5000));
		AppHost.idleUntil(() -> "洛阳明德职业培训学校".equals(
				((TextView) school.findViewById(R.id.txtSchoolName)).getText().toString()), 5000);
		assertTrue(AppHost.texts(school).containsAll(Arrays.asList("洛阳明德职业培训学校",
				"涧西区建设路18号", "0379-64210001")));

		courses.performItemClick(null, 2, 0);
		Activity course = AppHost.follow(school);
		assertTrue(course instanceof CourseDetailActivity);
		assertEquals(4, course.getIntent().getIntExtra("id", -1));

		school.findViewById(R.id.ivTel).performClick();
		Intent call = shadowOf(school).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0379-64210001", call.getDataString());
	}

	@Test
	public void mapMarksTheSchoolCentresOnItAndSetsMyLocationAfterTheFix() {
		Activity school = detail(3);
		AppHost.idleUntil(() -> ((TextView) school.findViewById(R.id.txtTel)).length() > 0, 5000);
		school.findViewById(R.id.ivAddress).performClick();
		Intent next = shadowOf(school).getNextStartedActivity();
		assertEquals("112.4540,34.6197", next.getStringExtra("lnglat"));

		// only created, so the location fix posted by start() is still pending
		Activity map = Robolectric.buildActivity(SchoolMapActivity.class, next).create().get();
		BaiduMap baidu = ((MapView) map.findViewById(R.id.Map)).getMap();
		assertEquals(1, baidu.getMarkers().size());
		assertEquals(34.6197, baidu.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(112.4540, baidu.getMarkers().get(0).getPosition().longitude, 1e-9);
		assertEquals(34.6197, baidu.getTarget().latitude, 1e-9);
		assertEquals(112.4540, baidu.getTarget().longitude, 1e-9);
		assertTrue(baidu.isMyLocationEnabled());

		assertTrue(AppHost.idleUntil(() -> baidu.getMyLocationData() != null, 5000));
		assertEquals(34.62, baidu.getMyLocationData().latitude, 1e-9);
		assertEquals(112.45, baidu.getMyLocationData().longitude, 1e-9);
	}

	@Test
	public void addressIconDoesNothingWhenTheSchoolFailedToLoad() {
		Activity school = detail(99);
		assertTrue(AppHost.idleUntil(() -> ShadowToast.showedToast("学校不存在"), 5000));
		school.findViewById(R.id.ivAddress).performClick();
		assertNull(shadowOf(school).getNextStartedActivity());
	}

	/** A school without a usable coordinate: the map toasts, closes and marks nothing. */
	@Test
	public void mapWithABadCoordinateToastsAndCloses() {
		for (String lnglat : new String[] {"", "112.4540", "东经112.4540,北纬34.6197"}) {
			ShadowToast.reset();
			ActivityController<SchoolMapActivity> map = Robolectric.buildActivity(SchoolMapActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), SchoolMapActivity.class).putExtra("lnglat", lnglat));
			map.setup();
			assertTrue(lnglat, ShadowToast.showedToast("参数错误，无法修改"));
			assertTrue(lnglat, map.get().isFinishing());
			assertEquals(lnglat, 0, ((MapView) map.get().findViewById(R.id.Map)).getMap().getMarkers().size());
			map.pause().stop().destroy();
		}
	}
}
