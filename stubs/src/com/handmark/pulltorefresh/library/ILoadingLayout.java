/*
 * Stand-in for the Android-PullToRefresh library: the texts a pull indicator shows while pulling,
 * when a release would refresh, and while refreshing.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setPullLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);
}
