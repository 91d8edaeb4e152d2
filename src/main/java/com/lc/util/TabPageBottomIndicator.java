/*
 * Horizontally scrolling strip of equal-width tabs kept in step with a ViewPager. setViewPager()
 * builds the tabs and installs the strip as the pager's page listener, and from then on
 * onPageSelected() is the one place the tab selection changes. Scrolling to the selected tab is
 * posted rather than done at once, and only the latest request is kept.
 */
package com.lc.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.system.code.R;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Bottom tab bar of the pager: one TabPageView a page. A tab click selects its page, and a page
 * selection marks its tab and scrolls it to the centre.
 */
public final class TabPageBottomIndicator extends HorizontalScrollView implements TabPageListener {
	ViewPager viewPager;
	TabSelectionListener selectionListener;
	// Widest a tab may be; 0 or less means no cap
	int maxTabWidth;
	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	// Pending scroll to the selected tab, cleared by the runnable once it has run
	private Runnable scrollRunnable;

	public TabPageBottomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	// Builds one tab a page of the pager and follows its page changes
	public final void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Replaces any page listener set on this pager before.
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		// The titles array must have at least as many entries as the adapter has pages, or the
		// loop throws.
		String[] titles = getResources().getStringArray(R.array.tab_titles);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TabPageView tab = new TabPageView(this, getContext());
			tab.tabIndex = i;
			tab.setText(titles[i]);
			tab.setOnClickListener(tabClickListener);
			// Width 0 with weight 1 splits the strip's width evenly among the tabs.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the pager's current tab at once, since no selection event comes for it.
		onPageSelected(pager.getCurrentItem());
	}

	// Page selected: mark its tab
	@Override
	public final void onPageSelected(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			if (i == position) {
				scrollToTab(tab);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	private void scrollToTab(View tab) {
		if (scrollRunnable != null) {
			// Drops a scroll still waiting, so rapid selections scroll only to the last tab.
			removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new ScrollToTabRunnable(this, tab);
		post(scrollRunnable);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = tabLayout.getChildCount();
		// The tabs share the width; with no tab there is no cap.
		maxTabWidth = count > 0 ? MeasureSpec.getSize(widthMeasureSpec) / count : -1;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	static void clearScrollRunnable(TabPageBottomIndicator indicator) {
		indicator.scrollRunnable = null;
	}
}
