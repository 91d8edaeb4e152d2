/*
 * Holds one package's accumulated CPU time and its share as a percent, plus an icon, label and
 * system flag looked up from PackageManager when the item is built. ProcessCpuMonitor creates one
 * item per package or process name, adds more CPU time through setCpuTime as further processes
 * turn up, then sets the percent. The natural order puts larger CPU time first.
 */
package com.lc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/*
 * Record usage value of a single application
 */
public final class AppUsageItem implements Comparable {
    private final Context context;
    private double cpuTime;
    private Drawable icon;
    private String label;
    private String packageName;
    private double percent;
    private PowerComponent type;
    private final HashMap cache = new HashMap();
    private boolean isSystem = false;

    public AppUsageItem(Context context, String packageName, double cpuTime) {
        super();
        this.packageName = null;
        this.isSystem = false;
        this.context = context;
        this.cpuTime = cpuTime;
        this.type = PowerComponent.APP;
        PackageManager packageManager = this.context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // If the name is not an installed package, as can happen with a bare process name,
            // icon and label stay null and isSystem stays false, so callers of getIcon and
            // getLabel must allow null.
            appInfo = packageManager.getApplicationInfo(packageName, 0);
            this.icon = appInfo.loadIcon(packageManager);
            this.label = appInfo.loadLabel(packageManager).toString();
            // FLAG_SYSTEM is set for apps installed in the system image.
            this.isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // packageName is assigned even when the lookup failed, so it is never left null for a
        // non-null argument.
        this.packageName = packageName;
    }

    public double getCpuTime() {
        return this.cpuTime;
    }

    public void setCpuTime(double cpuTime) {
        this.cpuTime = cpuTime;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public String getLabel() {
        return this.label;
    }

    /* Compare by cpuTime */
    @Override
    public int compareTo(Object other) {
        // A larger cpuTime orders first.
        return Double.compare(((AppUsageItem) other).cpuTime, this.cpuTime);
    }

    public double getPercent() {
        return this.percent;
    }

    public String getPackageName() {
        return this.packageName;
    }


    public boolean isSystemApp() {
        return this.isSystem;
    }
}
