/*
 * Runs once to scroll the tab strip so that one tab sits centred, then calls back into the
 * indicator.
 */
package com.lc.util;

import android.view.View;

/* Scrolls the indicator so that the target tab is centred. */
final class ScrollToTabRunnable implements Runnable {
    final TabPageBottomIndicator indicator;
    private final View target;

    ScrollToTabRunnable(TabPageBottomIndicator indicator, View target) {
        super();
        this.indicator = indicator;
        this.target = target;
    }

    @Override
    public final void run() {
        // Example: a tab at left 300 and 100 wide, in a 500 wide indicator, gives 300 - (500 -
        // 100) / 2 = 100.
        int scrollX = this.target.getLeft()
                - (this.indicator.getWidth() - this.target.getWidth()) / 2;
        this.indicator.smoothScrollTo(scrollX, 0);
        TabPageBottomIndicator.clearScrollRunnable(this.indicator);
    }
}
