/*
 * Stand-in for the Android-PullToRefresh library: a vertical layout holding a refreshable view
 * between a start (top) and an end (bottom) indicator. The user's drag does the refresh: a
 * downward drag while the view is at its start, or an upward drag while it is at its end, farther
 * than RELEASE_DP (after a friction of 2) and released, calls the listener's onPullDownToRefresh
 * or onPullUpToRefresh, as far as the mode permits, and the indicator shows its refreshing text
 * until onRefreshComplete(). The mode comes from setMode or the layout attribute ptrMode
 * (disabled, pullFromStart, pullFromEnd, both; default pullFromStart).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2f;
	private static final int RELEASE_DP = 48;

	private final T refreshableView;
	private final FrameLayout frame;
	private final LoadingLayout header, footer;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private float startY;
	private LoadingLayout pulling, refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int attr = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
		if (attr != 0 && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attr });
			mode = Mode.values()[a.getInt(0, Mode.PULL_FROM_START.ordinal()) & 3];
			a.recycle();
		}
		header = new LoadingLayout(context, "下拉刷新", "放开以刷新", "正在刷新...");
		footer = new LoadingLayout(context, "上拉加载", "放开以加载", "正在载入...");
		frame = new FrameLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		frame.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first content at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last content at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/** The frame around the refreshable view, where an empty view goes. */
	FrameLayout getFrame() {
		return frame;
	}

	/** Children from a layout file go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) header.pull = label;
				if (includeEnd) footer.pull = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) header.release = label;
				if (includeEnd) footer.release = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) header.refreshing = label;
				if (includeEnd) footer.refreshing = label;
			}
		};
	}

	public void onRefreshComplete() {
		if (refreshing != null) {
			refreshing.setVisibility(GONE);
			refreshing = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		return event.getActionMasked() != MotionEvent.ACTION_DOWN || canPull();
	}

	private boolean canPull() {
		return refreshing == null && (mode.allowsStart() && isReadyForPullStart() || mode.allowsEnd() && isReadyForPullEnd());
	}

	/** Follows a drag; true once it has become a pull. */
	private boolean track(MotionEvent event) {
		float dy = event.getY() - startY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			pulling = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null && refreshing == null && Math.abs(dy) > touchSlop) {
				if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
					pulling = header;
				} else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
					pulling = footer;
				}
			}
			if (pulling != null) {
				pulling.setText(released(dy) ? pulling.release : pulling.pull);
				pulling.setVisibility(VISIBLE);
			}
			return pulling != null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoadingLayout pulled = pulling;
			pulling = null;
			if (pulled == null) {
				return false;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP && released(dy)) {
				refreshing = pulled;
				pulled.setText(pulled.refreshing);
				if (listener != null) {
					if (pulled == header) {
						listener.onPullDownToRefresh(this);
					} else {
						listener.onPullUpToRefresh(this);
					}
				}
			} else {
				pulled.setVisibility(GONE);
			}
			return true;
		}
		return pulling != null;
	}

	private boolean released(float dy) {
		return Math.abs(dy) / FRICTION >= RELEASE_DP * getResources().getDisplayMetrics().density;
	}

	/** A pull indicator: a line of text, shown while pulling and refreshing. */
	static class LoadingLayout extends TextView {
		CharSequence pull, release, refreshing;

		LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			this.pull = pull;
			this.release = release;
			this.refreshing = refreshing;
			setGravity(Gravity.CENTER);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			setPadding(0, pad, 0, pad);
			setVisibility(GONE);
		}
	}
}
