// Stand-in for the com.gghl wheel widgets' text adapter base
// (com.gghl.view.wheelcity.adapters.AbstractWheelTextAdapter): each item is a TextView, either made
// in code or found in an item layout, showing getItemText(index).
package com.gghl.view.wheelcity.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 不用布局，直接用代码生成的 TextView */
	protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	protected Context context;
	private int itemResourceId;
	private int itemTextResourceId;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
	}

	/** itemTextResource 为 0 时，布局的根就是 TextView */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		itemTextResourceId = itemTextResource;
	}

	public void setTextSize(int size) {
		textSize = size;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(textSize);
				tv.setTextColor(Color.BLACK);
				int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
				tv.setPadding(0, pad, 0, pad);
				view = tv;
			} else {
				view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
			}
		}
		TextView text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
		text.setText(getItemText(index));
		return view;
	}
}
