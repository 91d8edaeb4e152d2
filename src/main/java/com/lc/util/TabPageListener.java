package com.lc.util;

import android.support.v4.view.ay;

/**
 * Declares nothing beyond what ay declares.
 */
public interface TabPageListener extends ay {
}
