/*
 * Measures how CPU time is split across running apps by reading each running process's cumulative
 * CPU counters from /proc and grouping them by package. getUsageList gets the running processes
 * from ActivityManager and credits each listed package, or the process name when there is no
 * package list, with that process's time. It then turns each total into a percent of the grand
 * total, drops items below minPercent and sorts the rest by descending percent. The counters are
 * totals since each process started, not rates over an interval.
 */
package com.lc.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.ServiceManager;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.PowerProfile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProcessCpuMonitor {
    public double scale = 1.0d;
    private int sampleCount = 3;
    private double minPercent = 0.0d;
    private long lastSampleTime = 0;
    private final List processes = new ArrayList();
    private final List pidEntries = new ArrayList();
    private final List appRecords = new ArrayList();
    public int mode = 1;
    private IBatteryStats batteryStats;
    private Context context;
    private PowerProfile powerProfile;

    public ProcessCpuMonitor(Context context) {
        super();
        this.context = context;
        // Binds the battery stats service and the power profile through internal Android APIs.
        this.batteryStats = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
        this.powerProfile = new PowerProfile(context);
    }

    /* Sums utime, stime, cutime and cstime from /proc/<pid>/stat. */
    private static long readProcessCpuTime(int pid) {
        // Stays 0 when the stat file cannot be read, for example after the process has exited, or
        // when it has fewer than 17 fields.
        long total = 0;
        String stat = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream("/proc/" + pid + "/stat");
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }

            stat = output.toString();
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (stat != null) {
            // Fields are split on single spaces, and indexes 13 to 16 are the zero-based positions
            // of the four counters, in clock ticks.
            String[] fields = stat.split(" ");
            if (fields != null && fields.length >= 17) {
                total = ProcessCpuMonitor.parseCpuTime(fields[13]) + ProcessCpuMonitor.parseCpuTime(fields[14]) + ProcessCpuMonitor.parseCpuTime(fields[15]) + ProcessCpuMonitor.parseCpuTime(fields[16]);
            }
        }

        return total;
    }

    private static long parseCpuTime(String value) {
        long time;
        try {
            time = Long.parseLong(value);
        } catch (NumberFormatException e) {
            // A malformed field counts as zero instead of failing the whole sum.
            time = 0;
        }

        return time;
    }

    public final void setFineThreshold() {
        // Raises the cutoff from 0, so later getUsageList calls drop items below 0.01 percent.
        this.minPercent = 0.01d;
    }

    public final List getUsageList() {
        this.mode = 2;
        List usageList = new ArrayList();
        long totalTime = 0;
        List runningProcesses = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        Map itemsByName = new HashMap();
        Iterator iterator = runningProcesses.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo processInfo = (RunningAppProcessInfo) iterator.next();
            long cpuTime = ProcessCpuMonitor.readProcessCpuTime(processInfo.pid);
            // Processes without a package list are grouped under their process name, which
            // AppUsageItem may not resolve to an installed package.
            if (processInfo.pkgList == null) {
                if (itemsByName.containsKey(processInfo.processName)) {
                    ((AppUsageItem) itemsByName.get(processInfo.processName)).setCpuTime(((AppUsageItem) itemsByName.get(processInfo.processName)).getCpuTime() + cpuTime);
                } else {
                    itemsByName.put(processInfo.processName, new AppUsageItem(this.context, processInfo.processName, cpuTime));
                }

                totalTime += cpuTime;
                continue;
            }

            String[] packages = processInfo.pkgList;
            int packageCount = packages.length;
            int index = 0;
            // A process that hosts several packages credits its full time to each one and adds it
            // to totalTime once per package: 20 ticks shared by two packages gives each 20 and
            // adds 40.
            while (index < packageCount) {
                String packageName = packages[index];
                if (itemsByName.containsKey(packageName)) {
                    ((AppUsageItem) itemsByName.get(packageName)).setCpuTime(((AppUsageItem) itemsByName.get(packageName)).getCpuTime() + cpuTime);
                } else {
                    itemsByName.put(packageName, new AppUsageItem(this.context, packageName, cpuTime));
                }

                ++index;
                totalTime += cpuTime;
            }
        }

        // A zero total divides by 1, which gives every item 0 percent; that passes the default
        // cutoff of 0 but not the 0.01 one.
        long divisor = totalTime == 0 ? 1 : totalTime;
        usageList.addAll(itemsByName.values());
        // Walking backwards lets remove(position) drop items without shifting the ones still to be
        // visited.
        int position = usageList.size() - 1;
        while (position >= 0) {
            AppUsageItem item = (AppUsageItem) usageList.get(position);
            // Example: items with 30 and 10 ticks out of 40 get 75 and 25.
            double percent = item.getCpuTime() * 100d / divisor;
            if (percent < this.minPercent) {
                usageList.remove(position);
            } else {
                item.setPercent(percent);
            }

            --position;
        }

        // The returned list holds AppUsageItem objects, highest percent first.
        Collections.sort(usageList, new UsageComparator(this));
        return usageList;
    }
}
