/*
 * Tests the CPU ranking list. Fake processes, each backed by an installed package, are handed to
 * the shadow ActivityManager. The list on page 1 should then show user apps only, ordered by share
 * of CPU time, with name, percentage, bar and icon.
 */
package com.lc.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.system.code.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	// A pid with no /proc/<pid>/stat on this machine
	static final int GONE = Integer.MAX_VALUE;

	// Installs an app and runs one process of it
	static RunningAppProcessInfo app(String name, String label, int flags, int pid) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		// The flags decide whether an app counts as a system app; as the test shows, FLAG_SYSTEM
		// apps are left off the list.
		info.applicationInfo.flags = flags;
		shadowOf(Device.context().getPackageManager()).installPackage(info);
		// The process is named after the package and lists it as its only package.
		return new RunningAppProcessInfo(name, pid, new String[] { name });
	}

	static void run(RunningAppProcessInfo... processes) {
		// Replaces whatever process list the shadow held before.
		shadowOf((ActivityManager) Device.context().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Arrays.asList(processes));
	}

	@Test
	public void ranksUserAppsByCpuShare() {
		Device.reset();
		// This JVM is a real process of this machine with CPU time of its own
		run(app("com.example.idle", "Idle", 0, GONE),
				app("com.example.busy", "Busy", 0, (int) ProcessHandle.current().pid()),
				app("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, GONE));
		BatterySaverActivity activity = Device.start();
		Device.showPage(activity, 1);
		ListView list = (ListView) activity.findViewById(R.id.rank_list);
		// Three processes run, but the system app is dropped, leaving two rows.
		assertEquals(2, list.getAdapter().getCount());
		View first = Device.row(activity, R.id.rank_list, 0);
		assertEquals("Busy", Device.text(first, R.id.appName));
		// Busy holds all the CPU time measured, since Idle's pid has none, so its share is 100.0%
		// and its bar is full.
		assertEquals("100.0%", Device.text(first, R.id.txtProgress));
		assertEquals(100, ((ProgressBar) first.findViewById(R.id.progress)).getProgress());
		assertNotNull(((ImageView) first.findViewById(R.id.appIcon)).getDrawable());
		View second = Device.row(activity, R.id.rank_list, 1);
		assertEquals("Idle", Device.text(second, R.id.appName));
		assertEquals("0.0%", Device.text(second, R.id.txtProgress));
		assertEquals(0, ((ProgressBar) second.findViewById(R.id.progress)).getProgress());
	}
}
