// Stand-in for the BadgeView library's com.jauker.widget.BadgeView (the library can't be had):
// a TextView showing a count in a small red round badge, hidden while the count is 0.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BadgeView extends TextView {
	private int badgeCount;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(100);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		setPadding(8, 0, 8, 0);
	}

	public void setBadgeCount(int count) {
		badgeCount = count;
		setText(String.valueOf(count));
		setVisibility(count == 0 ? GONE : VISIBLE);
	}

	public int getBadgeCount() {
		return badgeCount;
	}
}
