/*
 * Robolectric tests for submitting feedback, reading it back in the feedback list, and the badge
 * on the member screen. Each test starts from a reset app with a running backend and a saved
 * member. The tests then drive the member and feedback screens through clicks. Results are read
 * from toasts, from a badge view's visibility, and from row texts collected by walking the list's
 * child views. Asynchronous loading is awaited with AppHost.idleUntil, and its result is asserted,
 * so each condition must be met within the limit of 5000.
 */
package cm.hetao.peixunlianmeng.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cm.hetao.peixunlianmeng.AppHost;
import cm.hetao.peixunlianmeng.R;
import cm.hetao.peixunlianmeng.activity.FeedBackActivity;
import cm.hetao.peixunlianmeng.activity.MineActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Submitting feedback and reading it back under "我的反馈", and the unread-reply badge. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * The order is reset, then backend, then member, so every test begins from the same logged-in
	 * state whatever earlier tests did.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.resetApp();
		AppHost.startBackend();
		AppHost.saveMember("13800000000", "123456");
	}

	/** The texts shown in the list's rows. */
	private static List<String> rows(ListView list) {
		// Only the list's current child views are walked. Rows that are not laid out are therefore
		// missing, so a test polling this helper waits for layout as well as for data.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			collect(list.getChildAt(i), out);
		}
		return out;
	}

	/**
	 * Depth-first walk: a TextView adds its text and ends the descent, a ViewGroup is searched
	 * child by child, and any other view adds nothing. EditText and Button extend TextView, so
	 * their texts are collected too.
	 */
	private static void collect(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void submittedFeedbackIsListedWithTheSeededReply() {
		// The feedback screen is reached through the member screen's entry and AppHost.follow,
		// rather than launched directly, so that navigation is covered as well.
		Activity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
		mine.findViewById(R.id.feedback).performClick();
		Activity feedback = AppHost.follow(mine);
		assertTrue(feedback instanceof FeedBackActivity);
		// Lets the new screen finish its pending start-up work before the form is filled.
		AppHost.settle(5000);
		((RadioButton) feedback.findViewById(R.id.rbDataError)).performClick();
		((EditText) feedback.findViewById(R.id.etContent)).setText("课程价格显示有误");
		feedback.findViewById(R.id.txtSubmit).performClick();
		String success = feedback.getString(R.string.feedback_success);
		// The expected text comes from the app's own string resource, so the check follows any
		// change to the message. The lambda polls the latest toast until it matches.
		assertTrue(AppHost.idleUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()), 5000));

		TabHost tabs = (TabHost) feedback.findViewById(R.id.tabhost);
		// Robolectric's TabHost shadow keeps no indicator views to tap: select the tab as a tap does
		tabs.setCurrentTabByTag("tab2");
		ListView list = (ListView) feedback.findViewById(R.id.lvallbroke);
		// The list loads after the tab change. Waiting for the submitted text proves that the new
		// entry reached the list.
		assertTrue(AppHost.idleUntil(() -> rows(list).contains("课程价格显示有误"), 5000));
		List<String> shown = rows(list);
		// The collected texts are the failure message. Alongside the new entry, the list must show
		// the data-error category label and a question and reply that this test never submitted.
		assertTrue(shown.toString(), shown.contains("数据错误"));
		assertTrue(shown.contains("希望增加更多外语课程。"));
		assertTrue(shown.contains("已收到，我们会陆续增加。"));
	}

	@Test
	public void unreadReplyBadgeShowsUntilTheListHasLoaded() {
		Activity mine = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
		View badge = mine.findViewById(R.id.btnbaseFeedBackImg);
		// The badge must turn visible once the member screen has loaded, before the feedback list
		// is ever opened.
		assertTrue(AppHost.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 5000));

		mine.findViewById(R.id.feedback).performClick();
		Activity feedback = AppHost.follow(mine);
		((TabHost) feedback.findViewById(R.id.tabhost)).setCurrentTabByTag("tab2");
		ListView list = (ListView) feedback.findViewById(R.id.lvallbroke);
		// Seeing the reply text means the feedback list has finished loading, which the badge
		// check below depends on.
		assertTrue(AppHost.idleUntil(() -> rows(list).contains("已收到，我们会陆续增加。"), 5000));

		// A new member screen is launched, so the badge state comes from a fresh load made after
		// the list was viewed.
		Activity again = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
		AppHost.settle(5000);
		// GONE rather than INVISIBLE: the badge must be removed from the layout.
		assertEquals(View.GONE, again.findViewById(R.id.btnbaseFeedBackImg).getVisibility());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		Activity feedback = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
		// Whitespace-only content must be refused just like empty content, with the same toast.
		for (String content : new String[] {"", "   "}) {
			((EditText) feedback.findViewById(R.id.etContent)).setText(content);
			feedback.findViewById(R.id.txtSubmit).performClick();
			assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
		}
	}
}
