/*
 * Handles a click on a tab by moving the indicator's ViewPager to the page whose index that tab
 * holds.
 */
package com.lc.util;

import android.view.View;

/* Listener for clicking tab page */
final class TabClickListener implements View.OnClickListener {
    final TabPageBottomIndicator indicator;

    TabClickListener(TabPageBottomIndicator indicator) {
        super();
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View view) {
        // The cast assumes the listener is only attached to TabPageView instances.
        TabPageView tabView = (TabPageView) view;
        // The current item is read before setCurrentItem so the check below can tell a click on
        // the tab that is already selected.
        int previousIndex = this.indicator.viewPager.getCurrentItem();
        int tabIndex = tabView.getTabIndex();
        this.indicator.viewPager.setCurrentItem(tabIndex);
        if (previousIndex == tabIndex && this.indicator.selectionListener != null) {
            TabSelectionListener listener = this.indicator.selectionListener;
        }
    }
}
