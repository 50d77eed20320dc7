// Stand-in for the com.gghl wheel widget (com.gghl.view.wheelcity.WheelView): a column that hosts the
// adapter's item views around the current one. A tap on a row, a drag or a fling moves the current item.
package com.gghl.view.wheelcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gghl.view.wheelcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
	/** setVisibleItems 给的行数小于 1 时显示的行数 */
	private static final int DEFAULT_ROWS = 3;

	private int visibleItems = DEFAULT_ROWS;
	private int currentItem;
	private WheelViewAdapter adapter;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GestureDetector gestures;
	private float scrolled;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scrolled = 0;
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int rows = getChildCount();
				if (rows > 0 && getHeight() > 0) {
					moveBy((int) (e.getY() * rows / getHeight()) - rows / 2);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// 手指上移（dy > 0）换到后面的项
				scrolled += dy;
				int steps = (int) (scrolled / rowHeight());
				if (steps != 0) {
					scrolled -= steps * rowHeight();
					moveBy(steps);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				moveBy((int) (-vy / (10 * rowHeight())));
				return true;
			}
		});
	}

	private int rowHeight() {
		int rows = getChildCount();
		return Math.max(1, rows > 0 ? getHeight() / rows : 1);
	}

	private void moveBy(int steps) {
		if (steps == 0 || adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + steps));
		setCurrentItem(target);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的位置不理会；位置变了就通知监听者 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	/** 当前项在中间一行，上下是它的邻项；没有邻项的行留空 */
	private void showItems() {
		removeAllViews();
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int rows = visibleItems > 0 ? visibleItems : DEFAULT_ROWS;
		int first = currentItem - rows / 2;
		for (int i = 0; i < rows; i++) {
			int index = first + i;
			View v;
			if (index >= 0 && index < adapter.getItemsCount()) {
				v = adapter.getItem(index, null, this);
				v.setAlpha(index == currentItem ? 1f : 0.4f);
			} else {
				v = adapter.getItem(currentItem, null, this);
				v.setVisibility(INVISIBLE);
			}
			addView(v);
		}
	}
}
