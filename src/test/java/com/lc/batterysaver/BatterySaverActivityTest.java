/*
 * Checks that clicking a bottom tab moves the pager to that page and moves the selected mark to
 * that tab, judged by which page's views lie on screen.
 */
package com.lc.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.system.code.R;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {

	@Test
	public void tabClickShowsItsPageAndMarksItsTab() {
		BatterySaverActivity activity = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The indicator's only child is the LinearLayout that holds the tabs.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		// Tab 0 is selected at start because setViewPager marks the pager's current item.
		assertTrue(tabs.getChildAt(0).isSelected());
		assertTrue(onScreen(activity, R.id.water));

		// Device.showPage also runs the pager's scroll to its end before returning.
		Device.showPage(activity, 2);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(onScreen(activity, R.id.settings_list));
		assertFalse(onScreen(activity, R.id.water));
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		Device.showPage(activity, 3);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(onScreen(activity, R.id.normal_model_button));
		assertFalse(onScreen(activity, R.id.settings_list));
		assertTrue(tabs.getChildAt(3).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
	}

	// Whether the view lies in the part of the pager that is on the screen
	private static boolean onScreen(BatterySaverActivity activity, int id) {
		// getGlobalVisibleRect returns false for a view wholly clipped away, as on a page scrolled
		// out of the pager.
		return activity.findViewById(id).getGlobalVisibleRect(new Rect());
	}
}
