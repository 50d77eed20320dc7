// Stand-in for the com.gghl wheel widgets' change listener (com.gghl.view.wheelcity.OnWheelChangedListener).
package com.gghl.view.wheelcity;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
