/*
 * Checks that a wheel picker clamps a requested item to its adapter's range and reports each real
 * change once to its changing listeners. It also checks that a slow downward drag on a laid-out
 * wheel moves the selection back by one item.
 */
package com.cm.communitymanager.viewutils.wheel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.cm.communitymanager.viewutils.wheel.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void currentItemIsClampedAndChangesAreReported() {
		Context ctx = RuntimeEnvironment.getApplication();
		WheelView wheel = new WheelView(ctx);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(ctx, new String[] { "东区", "西区" }));
		wheel.setVisibleItems(5);
		// Each report is recorded as "old>new" so the whole sequence can be compared at the end.
		final List<String> changes = new ArrayList<String>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});

		// With two items the highest index is 1, so the request for 3 lands on 1 and reports
		// "0>1".
		wheel.setCurrentItem(3, true); // OwnerShopAreaAndType asks for 3 on any list
		assertEquals(1, wheel.getCurrentItem());
		wheel.setCurrentItem(1, true); // unchanged: no report

		// a slow drag down by more than half an item (40 px) steps back one item
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The height is unspecified at measure time, so the wheel picks its own height from the
		// five visible items.
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		// The finger moves 45 px down over one second, slow enough that the release comes at rest.
		wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 50, 145, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 50, 145, 0));
		assertEquals(0, wheel.getCurrentItem());
		// Only two changes are reported: the clamped jump and the drag; the repeated
		// setCurrentItem(1) adds nothing.
		assertEquals(Arrays.asList("0>1", "1>0"), changes);
	}
}
