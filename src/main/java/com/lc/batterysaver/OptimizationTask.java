/*
 * Steps through the optimization list one row per run: it applies the system change named by the
 * row's state, marks the row finished and shows the new estimated time. It then reposts itself on
 * the handler every second until currentIndex reaches the adapter count, when it restores the
 * button texts and calls finishCallback. Progress is held in the activity's currentIndex, which
 * persists across runs.
 */
package com.lc.batterysaver;

import android.os.Handler;
import android.provider.Settings;
import android.system.code.R;
import android.util.Log;

import com.lc.saving.settings.ReleaseCounter;
import com.lc.util.PowerSaveSettings;

final class OptimizationTask implements Runnable {
	final OptimizationResultActivity activity;
	private final Handler handler;

	OptimizationTask(OptimizationResultActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public final void run() {
		if (activity.optimizationAdapter != null
				&& activity.optimizationAdapter
						.getOptimizationItem(activity.currentIndex) != null) {
			// 每隔1s，进行一次优化的各项设置
			OptimizationItem item = activity.optimizationAdapter
					.getOptimizationItem(activity.currentIndex);

			switch (item.state) {
			case 1: // screen timeout setting(15s)
				// The timeout change is skipped entirely when cellLevel is 15000 or less.
				if (PowerSaveSettings.cellLevel > 15000) {
					try {
						// A failed write is only logged, and the weights stay as they were.
						Settings.System.putInt(
								item.activity.appContext.getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT, 15000);
						PowerSaveSettings.cellWeight = 0.0008;
						PowerSaveSettings.recalculateUseTime();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 2: // brightness setting( automatic brightness)
				if (PowerSaveSettings.brightness > 64) {
					try {
						// As above: without the right to write settings, only logged
						Settings.System.putInt(
								item.activity.appContext.getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS_MODE,
								Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

						PowerSaveSettings.brightnessWeight = 0.015;
						PowerSaveSettings.recalculateUseTime();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				// Each counted release raises useTime by one percent, truncated to an int: useTime
				// 300 with 2 releases gives 300 + 2 * 3 = 306, while any useTime below 100 gives
				// no rise.
				int count = ReleaseCounter.countReleases(item.activity.appContext);
				Log.d("debug", "release count == " + count);

				// 根据进程结束数更新当前电量值
				PowerSaveSettings.useTime += count * (int) (PowerSaveSettings.useTime * 0.01f);

				break;
			default:
				break;
			}
			// The row is marked finished whatever its state, including states that take no action.
			activity.optimizationAdapter
					.getOptimizationItem(activity.currentIndex).toggleIcon = activity
					.getResources().getDrawable(R.drawable.opti_finish);
			activity.optimizationAdapter.notifyDataSetChanged();
			
			
			// 每次更新完后，设置当前剩余电量
			activity.timeText
					.setText((PowerSaveSettings.useTime / 60)
							+ activity.getString(R.string.hour)
							+ (PowerSaveSettings.useTime % 60)
							+ activity.getString(R.string.minute));
		}

		// currentIndex advances even when no row was found, so the run still moves on to the next
		// row or finishes.
		activity.currentIndex++;

		// 优化完成时
		if (activity.currentIndex == activity.optimizationAdapter.getCount()) {
			// Drops any pending repost of this task so no further step runs.
			handler.removeCallbacks(this);
			activity.okButton.setText(activity.getString(R.string.ok));
			activity.optimizedText.setText(activity.getString(R.string.optimized));
			activity.finishCallback.onFinished();
		} else {
			// 1秒更新一次
			handler.postDelayed(this, 1000);
		}
	}
}
