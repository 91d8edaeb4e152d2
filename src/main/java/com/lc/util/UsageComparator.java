/*
 * Orders AppUsageItem objects by descending percent, for sorting the list getUsageList returns.
 */
package com.lc.util;

import java.util.Comparator;

/*
 * Orders usage items by descending percent.
 */
final class UsageComparator implements Comparator {
    final ProcessCpuMonitor monitor;

    UsageComparator(ProcessCpuMonitor processCpuMonitor) {
        super();
        monitor = processCpuMonitor;
    }

    @Override
    public final int compare(Object first, Object second) {
        AppUsageItem firstItem = (AppUsageItem) first;
        AppUsageItem secondItem = (AppUsageItem) second;
        double firstPercent = firstItem.getPercent();
        double secondPercent = secondItem.getPercent();
        // Comparing signs keeps fractional gaps such as 0.4, which a cast of the difference to int
        // would turn into a tie; NaN gives 0.
        return firstPercent - secondPercent < 0 ? 1 : firstPercent - secondPercent > 0 ? -1 : 0;
    }
}
