/*
 * Supplies the four pages of the main pager, creating a new fragment for each of positions 0 to 3.
 */
package com.lc.batterysaver;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class ModePagerAdapter extends FragmentPagerAdapter {
	
	private ArrayList fragments = null;
	
	public ModePagerAdapter(FragmentManager fm) {
        super(fm);
    }

	// Fragment shown on the given page
	@Override
	public final Fragment getItem(int position) {
		
		// Any position outside 0 to 3 falls through to null.
		if (position == 0) 
			return UsageFragment.newInstance();
		
		else if (position == 1) 
			return OptimizationFragment.newInstance();
		
		else if (position == 2) 
			return SavingSettingsFragment.newInstance();
		
		else if (position == 3)
			return SaveModeFragment.newInstance();
		
		return null;

	}

	// Number of pages
	@Override
	public final int getCount() {
		// fragments is not assigned in this class, so the count is 4, matching the four cases of
		// getItem.
		return (fragments != null ? fragments.size() : 4);
	}
}
