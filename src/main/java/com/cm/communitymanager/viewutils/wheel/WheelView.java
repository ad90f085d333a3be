/*
 * Draws a vertical picker around one current index: the current item sits in a highlighted center
 * band, with neighbouring rows above and below it, all shifted by the unfinished drag offset.
 * Dragging moves the index one row each time the offset passes half a row, and lifting the finger
 * adds extra rows in proportion to the fling speed. Every index change goes through
 * setCurrentItem, which clamps it and notifies the listeners.
 */
package com.cm.communitymanager.viewutils.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.cm.communitymanager.viewutils.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 visibleItems 个条目，中间一行为当前选中项；
 * 上下拖动或快速滑动按整条切换，当前项变化时通知 OnWheelChangedListener
 */
public class WheelView extends View {

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private int itemHeight;
	/** 拖动中未满一条的偏移量 */
	private float dragOffset;
	private float lastY;
	private VelocityTracker velocityTracker;
	/**
	 * One row view handed back to the adapter for reuse on every getItem call while drawing.
	 */
	private View cachedItem;
	private final Paint centerPaint = new Paint();
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Row height is 40 dp, e.g. 80 px at density 2.
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		centerPaint.setColor(0x222F8FE6);
		linePaint.setColor(0xFF2F8FE6);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Unregistering keeps the old adapter's data changes from redrawing this view; the cached
		// row came from it, so it is dropped too, while the current index is kept.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		cachedItem = null;
		dragOffset = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，超出范围时取最近的有效项；变化时通知监听器
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// With 10 items, -2 becomes 0 and 15 becomes 9; listeners hear only real changes, given
		// the old and the new index.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height asks for exactly visibleItems rows, e.g. 5 × 80 = 400 px, unless the parent's
		// spec limits it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(visibleItems * itemHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int centerTop = (getHeight() - itemHeight) / 2;
		canvas.drawRect(0, centerTop, width, centerTop + itemHeight, centerPaint);
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
		if (viewAdapter == null) {
			return;
		}
		// One extra row beyond each half is drawn so rows sliding in during a drag are visible:
		// visibleItems 5 gives half 3, rows -3..3, seven in all; indexes outside the data are
		// skipped.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			View item = index < 0 || index >= viewAdapter.getItemsCount() ? null
					: viewAdapter.getItem(index, cachedItem, null);
			if (item == null) {
				continue;
			}
			cachedItem = item;
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(0, centerTop + i * itemHeight + dragOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when there are no items leaves the touch to other views.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖过半条切到上一项，向上拖过半条切到下一项
			while (dragOffset > itemHeight / 2f && currentItem > 0) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1, false);
			}
			while (dragOffset < -itemHeight / 2f && currentItem < viewAdapter.getItemsCount() - 1) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1, false);
			}
			// Clamping matters at the ends, where the loops cannot move: with 80 px rows, a
			// downward drag at the first item stays at most 40 px.
			dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			// 快速滑动：每秒 10 条高度的速度多走一条
			int steps = (int) (-velocityTracker.getYVelocity() / (itemHeight * 10));
			velocityTracker.recycle();
			velocityTracker = null;
			dragOffset = 0;
			setCurrentItem(currentItem + steps, true);
			invalidate();
			break;
		}
		return true;
	}
}
