/*
 * A single-line TextView whose overflowing text scrolls without end.
 */
package com.cm.communitymanager.viewutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView：文字过长时始终滚动显示（不需要获得焦点）
 */
public class MarqueTextView extends TextView {

	public MarqueTextView(Context context) {
		super(context);
		init();
	}

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}

	/**
	 * Always reporting focus lets the marquee run while another view holds focus; the selection
	 * and the repeat limit of -1 (forever) in init serve the same end.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
