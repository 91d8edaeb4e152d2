/*
 * Ends the background processes of every other non-system package among the running processes and
 * returns how many distinct packages it ended. A process's package list gives its packages, or its
 * process name when there is no list. Each package is handled only once.
 */
package com.lc.saving.settings;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;

/**
 * Ends the background processes of the other running apps, system apps left alone.
 */
public final class ReleaseCounter {

	private ReleaseCounter() {
	}

	// Returns how many apps' background processes it ended
	public static int countReleases(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List processes = activityManager.getRunningAppProcesses();
		HashSet released = new HashSet();
		// No process list means nothing is ended, and the count is 0.
		if (processes == null) {
			return 0;
		}
		for (int i = 0; i < processes.size(); i++) {
			RunningAppProcessInfo process = (RunningAppProcessInfo) processes.get(i);
			String[] packages = process.pkgList != null ? process.pkgList
					: new String[] { process.processName };
			for (int j = 0; j < packages.length; j++) {
				String packageName = packages[j];
				// Skips this app itself, packages already handled (several processes can share one
				// package) and system packages.
				if (!packageName.equals(context.getPackageName()) && !released.contains(packageName)
						&& !isSystemApp(context, packageName)) {
					// Needs the KILL_BACKGROUND_PROCESSES permission.
					activityManager.killBackgroundProcesses(packageName);
					released.add(packageName);
				}
			}
		}
		// Counts packages, not processes: two processes of one app count once.
		return released.size();
	}

	// A package that is not installed counts as a system one and is left alone
	private static boolean isSystemApp(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package counts as a system one, so it is never passed to
			// killBackgroundProcesses.
			return true;
		}
	}
}
