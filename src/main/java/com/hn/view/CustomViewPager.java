/*
 * A ViewPager with the two usual constructors and no added behaviour. The two-argument constructor
 * lets it be declared in layout XML.
 */
package com.hn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页的页卡容器
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
