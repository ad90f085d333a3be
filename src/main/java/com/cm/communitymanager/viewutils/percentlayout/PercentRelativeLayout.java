/*
 * A RelativeLayout with no added behaviour; its three constructors pass straight through.
 */
package com.cm.communitymanager.viewutils.percentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 标题栏使用的RelativeLayout（布局中未使用百分比属性）
 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context) {
		super(context);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
