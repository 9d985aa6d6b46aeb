/*
 * Turns touch moves at the top of the list into a growing header and, on release past a threshold,
 * calls onRefresh; a footer tap calls onLoadMore. The header content's layout height is the pull
 * state, and mRefreshing and mLoading block repeat calls until the host calls stopRefresh or
 * stopLoadMore.
 */
package com.sollaro.kt56info.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header row (pull down at the top and let go to refresh) and one footer row
 * (tap "加载更多" to load the next page). Both rows count in item positions, so the first data
 * row is position 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	private final TextView mFooter;
	/**
	 * 60dp in pixels: at density 2.0 this is 120, and the footer gets 30 px padding above and
	 * below.
	 */
	private final int mRefreshHeight;
	private boolean mPullRefresh = true;
	private boolean mPullLoad = true;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPulling;
	/**
	 * -1 means no earlier touch point, so the next move counts as no movement.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		// The header row keeps its content at height 0 until the list is pulled down.
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// setHeaderHeight edits these same LinearLayout params, so the content must stay inside
		// this LinearLayout.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooter = new TextView(context);
		mFooter.setText("加载更多");
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a load is running, further taps do nothing.
				if (mPullLoad && !mLoading && mListener != null) {
					mLoading = true;
					mFooter.setText("正在加载...");
					mListener.onLoadMore();
				}
			}
		});
		footer.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		// Collapses the header but leaves mRefreshing as it is.
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooter.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Height before this event; the release branch decides from it, not from this event's
		// position.
		int visible = mHeaderContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only when the list's first row is showing and the header is already open or
			// the finger moves down, so an upward move can shrink an open header.
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (visible > 0 || dy > 0)) {
				mPulling = true;
				// Finger travel is divided by 1.8: from a closed header, 90 px gives 50 px, and
				// passing 120 px needs over 216 px of travel; negative heights are clamped to 0.
				setHeaderHeight((int) (visible + dy / 1.8f));
				mHeaderHint.setText(visible + dy / 1.8f > mRefreshHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
				// Consuming the move keeps the list from scrolling at the same time.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && visible > 0) {
				if (mPullRefresh && visible > mRefreshHeight && mListener != null) {
					mRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					// Holds the header open at the threshold height until stopRefresh closes it.
					setHeaderHeight(mRefreshHeight);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			// The list saw no moves of a pull, so it must not take the release for a tap.
			if (mPulling) {
				mPulling = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}
}
