/*
 * A ListView with a header that grows as the user drags down at the top, and a footer for loading
 * more. onTouchEvent tracks the finger, resizes the header through setHeaderHeight and calls
 * startRefresh if the finger is released past mThreshold. A footer click, or scrolling that stops
 * at the bottom, calls startLoadMore. Both set a busy flag and call the listener, and the caller
 * must end them with stopRefresh or stopLoadMore, or no further refresh or load starts.
 */
package com.hn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.pmapp.R;

/**
 * 带下拉刷新头和“查看更多”尾的 ListView。
 * 在顶部往下拉过一定距离再松手触发 onRefresh；点击尾部或滚动到底部触发 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderText, mHeaderTime;
	private View mFooterView;
	private TextView mFooterText;
	/**
	 * The current header height in pixels, never negative.
	 */
	private int mHeaderHeight;
	/**
	 * The pull distance that arms a refresh: 60 dp, for example 180 px at density 3. It is also
	 * the header height while a refresh runs.
	 */
	private int mThreshold;
	/**
	 * -1 means no gesture is in progress; otherwise this holds the raw Y of the last event.
	 */
	private float mLastY = -1;
	private boolean mPullLoadEnable;
	private boolean mRefreshing;
	private boolean mLoading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.ll_xlistview_header);
		mHeaderText = (TextView) header.findViewById(R.id.tv_xlistview_header);
		mHeaderTime = (TextView) header.findViewById(R.id.tv_xlistview_header_time);
		// The header is not selectable, so taps on it do not count as item clicks. The header and
		// footer are added here, before any adapter is set.
		addHeaderView(header, null, false);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterText = (TextView) mFooterView.findViewById(R.id.tv_xlistview_footer);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		setHeaderHeight(0);
		setPullLoadEnable(false);
		// The list listens to its own scrolling, to notice when it stops at the bottom.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 是否显示“查看更多” */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// Only the footer text is hidden; the footer view stays in the list, and startLoadMore
		// ignores calls while loading is disabled.
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderText.setText("下拉刷新");
			// Collapses the header. It does nothing when no refresh is running.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	private void setHeaderHeight(int height) {
		// Negative heights, which come from dragging upward, are clamped to 0.
		mHeaderHeight = Math.max(height, 0);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = mHeaderHeight;
		mHeaderContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderText.setText("正在刷新…");
		// While refreshing, the header stays open at the threshold height until stopRefresh.
		setHeaderHeight(mThreshold);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Calls are ignored while loading is disabled or already running, so a scroll stop and a
		// click cannot start two loads.
		if (!mPullLoadEnable || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText("正在加载…");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN event was seen, the first event of the gesture sets the starting point.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部往下拉时拉开刷新头
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || dy > 0)) {
				// The header grows by the drag divided by 1.8, so a 90 px drag adds 50 px.
				// Dragging back up shrinks it, because a header height above 0 lets a negative dy
				// through.
				setHeaderHeight((int) (mHeaderHeight + dy / 1.8f));
				mHeaderText.setText(mHeaderHeight >= mThreshold ? "松开刷新" : "下拉刷新");
				// Keeps the list at its top while the header grows, so the drag stretches the
				// header instead of scrolling.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing) {
				// Releasing at or past the threshold starts a refresh; any shorter pull closes the
				// header again.
				if (getFirstVisiblePosition() == 0 && mHeaderHeight >= mThreshold) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Every event also reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在最底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			// getCount includes the header and footer, so the last position is the footer. The
			// count test stops an empty list from loading more.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
