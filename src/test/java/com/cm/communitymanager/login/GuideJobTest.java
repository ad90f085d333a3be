/*
 * Checks the app's first screen as a user meets it. The package's launch intent must resolve to
 * GuideActivity, whose pager holds three pages with one indicator dot each. A left swipe moves to
 * page two and moves the selected dot with it, and the exit view starts LoginActivity. dot reads
 * which drawable resource an indicator was inflated from, and swipeLeft builds a touch gesture
 * from raw MotionEvents.
 */
package com.cm.communitymanager.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cm.communitymanager.R;
import com.cm.communitymanager.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GuideJobTest extends TestSupport {

	private static int dot(LinearLayout dots, int i) {
		// Compares resource ids rather than bitmaps. The i-th child must be an ImageView, or the
		// cast throws.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/** A person's swipe from right to left across the pager. */
	private static void swipeLeft(ViewPager pager) {
		// All events share the one downTime t. Moves are stamped 10 ms apart and the up event
		// lands at t+100, so the gesture looks like a quick fling.
		long t = SystemClock.uptimeMillis();
		// The gesture starts at 90% of the width at mid height, and eight 10% steps end at 10%.
		// For example, a 1000 px wide pager is dragged from x=900 to x=100, an 800 px drag, well
		// past the distance needed to page forward.
		float y = pager.getHeight() / 2f, x = pager.getWidth() * 0.9f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			x -= pager.getWidth() * 0.1f;
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void launcherShowsThreeGuidePagesWithDotsAndEntersLogin() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Proves the manifest's launcher entry is the guide screen and not the login screen.
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();

		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.point_container);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.ic_focus_select, dot(dots, 0));
		assertEquals(R.drawable.ic_focus, dot(dots, 1));

		swipeLeft(pager);
		// The current item changes as soon as the up event is handled, but the dot only updates
		// once the scroll has settled, so the dot check below has to poll.
		assertEquals(1, pager.getCurrentItem());
		// each frame lets the pager's scroller settle on the page (computeScroll runs on draw)
		waitFor("second dot selected", () -> {
			pager.computeScroll();
			return dot(dots, 1) == R.drawable.ic_focus_select;
		});
		assertEquals(R.drawable.ic_focus, dot(dots, 0));

		// The exit view starts login. Building that intent with setup proves LoginActivity can
		// open from it.
		guide.findViewById(R.id.guide_out).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, next).setup();
	}
}
