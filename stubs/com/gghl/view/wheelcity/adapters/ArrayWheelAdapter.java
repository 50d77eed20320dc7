// Stand-in for the com.gghl wheel widgets' array adapter (com.gghl.view.wheelcity.adapters.ArrayWheelAdapter).
package com.gghl.view.wheelcity.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
