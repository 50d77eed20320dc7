// Stand-in for the com.gghl wheel widgets' adapter type (com.gghl.view.wheelcity.adapters.WheelViewAdapter).
package com.gghl.view.wheelcity.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
