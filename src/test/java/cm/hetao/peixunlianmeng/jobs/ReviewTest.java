/*
 * Robolectric tests for reviewing course 1. setUp resets the app, starts the backend, saves a
 * member and opens the review screen for product 1 into a field that both tests use. The main test
 * first declines and then confirms the submit dialog. It then checks that the review heads the
 * course's review list and that the course detail's review count rises.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.CourseDetailActivity;
import cm.hetao.peixunlianmeng.activity.CourseReviewActivity;
import cm.hetao.peixunlianmeng.activity.EvaluateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Review a course. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	/**
	 * Review screen for product 1, opened afresh before each test.
	 */
	private Activity review;

	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		AppHost.saveMember("13800000000", "123456");
		review = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), CourseReviewActivity.class)
				.putExtra("product_id", 1));
	}

	/**
	 * Both later screens take the course as the "id" extra, with value 1.
	 */
	private static Intent open(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", 1);
	}

	@Test
	public void reviewShowsInTheCourseReviewsAndRaisesItsCount() {
		((RatingBar) review.findViewById(R.id.Rating)).setRating(3f);
		((TextView) review.findViewById(R.id.etContent)).setText("讲解清楚，练习很多");
		// declined first: nothing is sent and the screen stays
		review.findViewById(R.id.txtSubmit).performClick();
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
		// After the cancel, the screen must still be open once the settle has run.
		AppHost.settle(1000);
		assertFalse(review.isFinishing());
		// Clears the recorded dialogs, so the next wait sees only the new dialog and not the one
		// just cancelled.
		ShadowDialog.reset();
		review.findViewById(R.id.txtSubmit).performClick();
		// A rating of 3 is shown as 3.0 followed by the unit.
		assertEquals("3.0分", ((TextView) review.findViewById(R.id.txtGrade)).getText().toString());
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您要提交评论吗？", ((TextView) dialog
				.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Confirming sends the review and closes the screen.
		assertTrue(AppHost.idleUntil(review::isFinishing, 5000));

		Activity evaluate = AppHost.launch(open(EvaluateActivity.class));
		ListView list = evaluate.findViewById(R.id.lvEvaluate);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 4, 5000)); // header + 3
		// Idles so the rows are laid out before getChildAt.
		AppHost.idle();
		// Child 1, right after the header, must be the new review.
		TextView newest = list.getChildAt(1).findViewById(R.id.txtIntroduce);
		assertEquals("讲解清楚，练习很多", newest.getText().toString());

		Activity course = AppHost.launch(open(CourseDetailActivity.class));
		TextView count = course.findViewById(R.id.txtEvaluate);
		// The count must read 3 reviews, matching the three rows in the list.
		assertTrue(AppHost.idleUntil(() -> count.getText().toString().equals("3人评价"), 5000));
	}

	@Test
	public void emptyOrBlankContentIsNotSent() {
		// Empty and whitespace-only content must both show the toast, open no dialog and leave the
		// screen open.
		for (String content : new String[] {"", "   "}) {
			((TextView) review.findViewById(R.id.etContent)).setText(content);
			review.findViewById(R.id.txtSubmit).performClick();
			assertEquals("您还未输入内容", ShadowToast.getTextOfLatestToast());
			AppHost.settle(1000);
			assertNull(ShadowDialog.getLatestDialog());
			assertFalse(review.isFinishing());
		}
	}
}
