package com.lc.util;

import android.content.Context;
import android.system.code.R;
import android.view.View;
import android.widget.Button;

/**
 * The view of a tab page.
 */
final class TabPageView extends Button {
    final TabPageBottomIndicator indicator;
    int tabIndex;

    public TabPageView(TabPageBottomIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public final int getTabIndex() {
        return this.tabIndex;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caps a tab at maxTabWidth by measuring again with an exact width spec. This only
        // happens when the first pass exceeded the cap. A maxTabWidth of 0 or less means no cap.
        if (this.indicator.maxTabWidth > 0 && this.getMeasuredWidth() > this.indicator.maxTabWidth) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.indicator.maxTabWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
