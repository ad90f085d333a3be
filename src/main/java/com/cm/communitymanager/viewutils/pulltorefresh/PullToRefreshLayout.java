/*
 * Shifts its content child, the header above it and the footer below it by one vertical offset,
 * pullDownY plus pullUpY. dispatchTouchEvent changes the offset while dragging, and the springBack
 * runnable animates it on the main-thread handler. The state decides where the offset settles: at
 * the header height while refreshing, at minus the footer height while loading, otherwise zero.
 * Only refreshFinish or loadmoreFinish can leave REFRESHING or LOADING, so the owner must call one
 * after each callback.
 */
package com.cm.communitymanager.viewutils.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.communitymanager.R;

/**
 * 下拉刷新、上拉加载布局。XML中只放一个实现了 Pullable 的子视图（PullableScrollView），
 * 头部（refresh_head）和底部（load_more）在代码中加入。
 * 下拉超过头部高度松手回调 onRefresh，上拉超过底部高度松手回调 onLoadMore；
 * refreshFinish / loadmoreFinish 显示结果后回弹。
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/** 手指移动距离与布局移动距离之比（拉动阻力） */
	private static final float RADIO = 2f;

	private int state = INIT;
	private OnRefreshListener mListener;
	private View headView, pullableView, loadmoreView;
	private TextView stateTv, loadstateTv;
	/** 下拉距离（>=0）与上拉距离（<=0） */
	private float pullDownY, pullUpY;
	private float lastY;
	private final float refreshDist, loadmoreDist;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable springBack = new Runnable() {
		@Override
		public void run() {
			// While refreshing, the header stays in view at refreshDist; while loading, the footer
			// stays at -loadmoreDist.
			float downTarget = state == REFRESHING ? refreshDist : 0;
			float upTarget = state == LOADING ? -loadmoreDist : 0;
			pullDownY = step(pullDownY, downTarget);
			pullUpY = step(pullUpY, upTarget);
			requestLayout();
			// This repeats every 10 ms until both offsets land. A finished cycle returns to INIT
			// only once fully closed, which also restores the prompt texts.
			if (pullDownY != downTarget || pullUpY != upTarget) {
				handler.postDelayed(this, 10);
			} else if (pullDownY == 0 && pullUpY == 0 && state == DONE) {
				changeState(INIT);
			}
		}
	};
	private final Runnable hideAfterFinish = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// This is 60dp in pixels, so 120 px at density 2. It is compared with the layout offset,
		// not with finger travel.
		refreshDist = 60 * density;
		loadmoreDist = 60 * density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child is read before the header is added at index 0, which would otherwise become
		// child 0.
		pullableView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		headView = inflater.inflate(R.layout.refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		stateTv = (TextView) headView.findViewById(R.id.state_tv);
		loadstateTv = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		addView(headView, 0);
		addView(loadmoreView);
		changeState(INIT);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新结束
	 * @param refreshResult SUCCEED(0) 成功，FAIL(1) 失败
	 */
	public void refreshFinish(int refreshResult) {
		stateTv.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	/**
	 * 加载更多结束（可在 onLoadMore 中直接调用）
	 * @param refreshResult SUCCEED(0) 成功，FAIL(1) 失败
	 */
	public void loadmoreFinish(int refreshResult) {
		loadstateTv.setText(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	private void finish() {
		changeState(DONE);
		// 显示结果一秒后回弹
		handler.removeCallbacks(hideAfterFinish);
		handler.postDelayed(hideAfterFinish, 1000);
	}

	private void hide() {
		handler.removeCallbacks(springBack);
		handler.post(springBack);
	}

	private static float step(float value, float target) {
		float d = target - value;
		// Each step moves a quarter of the gap, at least 8 px, and snaps once within that. From
		// 100 toward 0 it goes 75, then 56.25; from 10 it goes 2, then 0.
		float move = Math.max(Math.abs(d) / 4, 8);
		return Math.abs(d) <= move ? target : value + Math.signum(d) * move;
	}

	private void changeState(int to) {
		// DONE sets no text, so the result written by refreshFinish or loadmoreFinish stays shown
		// during the one-second pause.
		state = to;
		if (to == INIT) {
			stateTv.setText(R.string.pull_to_refresh);
			loadstateTv.setText(R.string.pullup_to_load);
		} else if (to == RELEASE_TO_REFRESH) {
			stateTv.setText(R.string.release_to_refresh);
		} else if (to == REFRESHING) {
			stateTv.setText(R.string.refreshing);
		} else if (to == RELEASE_TO_LOAD) {
			loadstateTv.setText(R.string.release_to_load);
		} else if (to == LOADING) {
			loadstateTv.setText(R.string.loading);
		}
	}

	private boolean canPullDown() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (pullableView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// Stopping a running spring-back lets the finger catch the content where it is.
			handler.removeCallbacks(springBack);
			break;
		case MotionEvent.ACTION_MOVE:
			// RADIO halves finger travel, so a 120 px drag moves the layout 60 px.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			// A pull down already under way follows the finger both ways and is clamped at 0. A
			// new one needs a downward move, no pull up, no load running and content at its top.
			// The pull-up branch mirrors this, so the two cannot start together.
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && canPullDown())) {
				pullDownY = Math.max(0, pullDownY + dy);
				if (state == INIT && pullDownY >= refreshDist) {
					changeState(RELEASE_TO_REFRESH);
				} else if (state == RELEASE_TO_REFRESH && pullDownY < refreshDist) {
					changeState(INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && pullDownY == 0 && state != REFRESHING && canPullUp())) {
				pullUpY = Math.min(0, pullUpY + dy);
				if (state == INIT && -pullUpY >= loadmoreDist) {
					changeState(RELEASE_TO_LOAD);
				} else if (state == RELEASE_TO_LOAD && -pullUpY < loadmoreDist) {
					changeState(INIT);
				}
			}
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
				// 拉动时内容视图不再处理这次移动（不滚动、不触发点击）
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past a threshold starts the matching work. hide then springs the offset to
			// where the new state wants it: header or footer kept visible, or fully closed.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			hide();
			break;
		}
		// Children still get every event, possibly turned into a cancel, but the layout always
		// reports it handled.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (pullableView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		// The header ends at the content's top and the footer starts at its bottom, so at offset 0
		// both lie outside the layout's bounds.
		int offset = (int) (pullDownY + pullUpY);
		int contentBottom = offset + pullableView.getMeasuredHeight();
		headView.layout(0, offset - headView.getMeasuredHeight(), headView.getMeasuredWidth(), offset);
		pullableView.layout(0, offset, pullableView.getMeasuredWidth(), contentBottom);
		loadmoreView.layout(0, contentBottom, loadmoreView.getMeasuredWidth(),
				contentBottom + loadmoreView.getMeasuredHeight());
	}

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
