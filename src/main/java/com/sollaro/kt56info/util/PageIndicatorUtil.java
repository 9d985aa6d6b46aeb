/*
 * Moves a ViewPager to its next page every five seconds by reposting one runnable on a Handler;
 * start() schedules it and stop() cancels it.
 */
package com.sollaro.kt56info.util;

import android.os.Handler;
import android.support.v4.view.ViewPager;

/**
 * 自动滚动的PageIndicator辅助类，start()开始滚动，stop()停止滚动
 */
public class PageIndicatorUtil {

    private static final long SCROLL_DELAY = 1000 * 5;
    private Handler handler = new Handler();
    private Runnable autoScroll = new Runnable() {

        @Override
        public void run() {
            int currentItem = pager.getCurrentItem();
            if (pager.getAdapter() != null) {
                int maxItems = pager.getAdapter().getCount();
                if (maxItems != 0) {
                    // Wraps past the last page: with 3 pages, item 2 moves to 0.
                    pager.setCurrentItem((currentItem + 1) % maxItems, true);
                } else {
                    pager.setCurrentItem(0, true);
                }
                // Reposts only while an adapter is set; with none, scrolling stops until start()
                // is called again.
                handler.postDelayed(this, SCROLL_DELAY);
            }
        }
    };
    private ViewPager pager;

    public PageIndicatorUtil(ViewPager pager) {
        this.pager = pager;
    }

    public void stop() {
        handler.removeCallbacks(autoScroll);
    }

    public void start() {
        // Clearing first keeps repeated start() calls from running several loops at once.
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, SCROLL_DELAY);
    }

}
