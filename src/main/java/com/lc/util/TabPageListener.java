package com.lc.util;

import android.support.v4.view.ViewPager;

/**
 * Declares nothing beyond what ViewPager.OnPageChangeListener declares.
 */
public interface TabPageListener extends ViewPager.OnPageChangeListener {
}
