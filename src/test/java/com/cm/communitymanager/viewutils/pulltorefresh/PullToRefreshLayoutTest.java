/*
 * Drives a pull-to-refresh layout with synthetic touch gestures under Robolectric. A pull past the
 * head height must fire the refresh callback once, and the head must stay open until refreshFinish
 * and then spring back. A pull up must fire load-more and spring back even when it finishes inside
 * the callback. setUp builds the view tree by hand and runs a fixed 480×800 layout pass; idle runs
 * the queued animation work and lays out again, so content.getTop() is read only after the motion
 * settles.
 */
package com.cm.communitymanager.viewutils.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

	private PullToRefreshLayout layout;
	private PullableScrollView content;
	/**
	 * Counts the listener callbacks, and each test asserts on them directly.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		layout = new PullToRefreshLayout(ctx);
		content = new PullableScrollView(ctx);
		content.addView(new LinearLayout(ctx));
		layout.addView(content, new ViewGroup.LayoutParams(-1, -1));
		layout.onFinishInflate(); // as the XML inflater does: adds head and footer
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			public void onRefresh(PullToRefreshLayout l) {
				refreshes++;
			}

			public void onLoadMore(PullToRefreshLayout l) {
				loads++;
				l.loadmoreFinish(0); // as the fragments do, inside the callback
			}
		});
		layoutPass();
	}

	/**
	 * A fixed exact 480×800 pass, so head offsets are read against the same size every time.
	 */
	private void layoutPass() {
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
	}

	/**
	 * One gesture is a down, ten equal moves 20 ms apart, then an up at 220 ms; for drag(100, 400)
	 * each move is 30 px.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/**
	 * Advances the paused main looper's clock so the timed steps of the spring-back run, then lays
	 * out again so getTop shows the new offset.
	 */
	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		layoutPass();
	}

	@Test
	public void pullDownPastThresholdRefreshesAndFinishSpringsBack() {
		drag(100, 200); // 50 px of travel: below the 60 px head
		idle(1);
		assertEquals(0, refreshes);
		assertEquals(0, content.getTop());

		drag(100, 400); // 150 px of travel
		// The refresh callback has already fired when the finger lifts, before any idling.
		assertEquals(1, refreshes);
		idle(1);
		assertEquals(60, content.getTop()); // head stays open while refreshing

		layout.refreshFinish(0);
		// Three seconds give the spring-back time to finish closing the head.
		idle(3);
		assertEquals(0, content.getTop());
		assertEquals(1, refreshes);
	}

	@Test
	public void pullUpLoadsMoreAndFinishInsideCallbackSpringsBack() {
		// The finger moves up by 300 px, the opposite direction from a refresh pull.
		drag(600, 300);
		assertEquals(1, loads);
		assertEquals(0, refreshes);
		idle(3);
		assertEquals(0, content.getTop());
	}
}
