/*
 * onInterceptTouchEvent spots a rightward swipe and takes the gesture from the children.
 * onTouchEvent then scrolls the content right with the finger. On release it slides fully off and
 * calls the listener, or springs back. downX, downY and sliding are shared by both methods and
 * reset on each press.
 */
package com.cm.communitymanager.viewutils.slidingactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭页面的布局：内容随手指右移，松手时超过三分之一宽度则回调 onSildingFinish
 */
public class SildingFinishLayout extends RelativeLayout {

	private View touchView;
	private OnSildingFinishListener onSildingFinishListener;
	private final int touchSlop;
	private float downX, downY;
	private boolean sliding;

	public SildingFinishLayout(Context context) {
		this(context, null);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置可以开始滑动的子View（为空时整个布局都可以）
	 */
	public void setTouchView(View touchView) {
		this.touchView = touchView;
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A swipe starts only from a press inside touchView that moves right past the touch
			// slop and stays within it vertically. Returning true sends the rest of the gesture to
			// onTouchEvent.
			if (inTouchView() && ev.getRawX() - downX > touchSlop
					&& Math.abs(ev.getRawY() - downY) < touchSlop) {
				sliding = true;
			}
			break;
		}
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			// Claiming the press lets this layout get the moves when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			if (!sliding && inTouchView() && dx > touchSlop
					&& Math.abs(ev.getRawY() - downY) < touchSlop) {
				sliding = true;
			}
			if (sliding) {
				// A negative scroll shifts the content right, and leftward drags are clamped at
				// zero.
				scrollTo(-(int) Math.max(0, dx), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// At width 1080 the threshold is 360 px, so a 400 px drag closes and a 300 px drag
			// springs back.
			if (sliding && -getScrollX() > getWidth() / 3) {
				scrollTo(-getWidth(), 0);
				if (onSildingFinishListener != null) {
					onSildingFinishListener.onSildingFinish();
				}
			} else {
				scrollTo(0, 0);
			}
			sliding = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 按下的位置是否在 touchView 内 */
	private boolean inTouchView() {
		if (touchView == null) {
			return true;
		}
		int[] loc = new int[2];
		touchView.getLocationOnScreen(loc);
		// The press point, not the current one, is compared with touchView's screen position,
		// matching the raw event coordinates.
		return downX >= loc[0] && downX < loc[0] + touchView.getWidth()
				&& downY >= loc[1] && downY < loc[1] + touchView.getHeight();
	}

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}
}
