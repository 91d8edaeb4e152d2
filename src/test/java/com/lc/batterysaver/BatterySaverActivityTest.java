package com.lc.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertTrue(activity.findViewById(R.id.water).isShown());

		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.b());
		assertTrue(activity.findViewById(R.id.settings_list).isShown());
		assertFalse(activity.findViewById(R.id.water).isShown());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(3).performClick();
		assertEquals(3, pager.b());
		assertTrue(activity.findViewById(R.id.normal_model_button).isShown());
		assertFalse(activity.findViewById(R.id.settings_list).isShown());
		assertTrue(tabs.getChildAt(3).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
	}
}
