/*
 * Maps the live system brightness onto five levels, steps through them on click, and stores the
 * level and its weight in PowerSaveSettings. refresh buckets the raw value. onClick writes the
 * next level's mode and value to the system settings, and when attachContext gave it an activity
 * it also applies the level to that window at once. weightOf and nextLevel are shared with
 * ModeBrightnessSetting, so the stored modes and the live setting use the same levels and costs.
 */
package com.lc.saving.settings;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.system.code.R;
import android.view.WindowManager;

import com.lc.util.PowerSaveSettings;

/**
 * Screen brightness in PowerSaveSettings.brightness: 0 for automatic, else the manual value's
 * bucket 64, 127, 191 or 255 (-1 when unknown), with its weight in brightnessWeight. A click moves
 * to the next level.
 */
public final class BrightnessSetting extends SettingItem {
	/**
	 * LEVELS and WEIGHTS are parallel arrays: index i of one pairs with index i of the other.
	 */
	static final int[] LEVELS = { 0, 64, 127, 191, 255 };
	private static final double[] WEIGHTS = { 0.02, 0.01, 0.015, 0.025, 0.03 };
	// The window that shows a new level at once
	private Context windowContext = null;

	public BrightnessSetting(Context context) {
		super(context, R.string.setting_brightness, R.drawable.setting_brightness);
	}

	public final void attachContext(Context context) {
		windowContext = context;
	}

	// The weight of a level; -1 weighs as 64 and any other value nothing
	static double weightOf(int level) {
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i] == level) {
				return WEIGHTS[i];
			}
		}
		return level == -1 ? WEIGHTS[1] : 0.0;
	}

	// The level after the given one, automatic after the highest
	static int nextLevel(int level) {
		// The loop stops one short of the end, so 255 falls through to automatic: 191 gives 255,
		// 255 gives 0, and -1 or any unlisted value also gives 0.
		for (int i = 0; i < LEVELS.length - 1; i++) {
			if (LEVELS[i] == level) {
				return LEVELS[i + 1];
			}
		}
		return LEVELS[0];
	}

	@Override
	public final void refresh() {
		int level = -1;
		if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			// Automatic mode counts as level 0, whatever the stored manual value is.
			level = 0;
		} else {
			int value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, -1);
			// Runs from the highest bucket down, so the last match is the smallest bucket at or
			// above the value: 100 matches 255, 191 and 127 and ends at 127. A value of 0 or less,
			// or above 255, keeps -1.
			for (int i = LEVELS.length - 1; i > 0; i--) {
				if (value > 0 && value <= LEVELS[i]) {
					level = LEVELS[i];
				}
			}
		}
		PowerSaveSettings.brightness = level;
		PowerSaveSettings.brightnessWeight = weightOf(level);
	}

	@Override
	public final void onClick() {
		int level = nextLevel(PowerSaveSettings.brightness);
		// The mode is written first; a manual level then also writes the value, while automatic
		// leaves the stored manual value as it was.
		putSystemInt(Settings.System.SCREEN_BRIGHTNESS_MODE, level == 0
				? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
				: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		if (level != 0) {
			putSystemInt(Settings.System.SCREEN_BRIGHTNESS, level);
		}
		if (windowContext instanceof Activity) {
			WindowManager.LayoutParams params = ((Activity) windowContext).getWindow().getAttributes();
			// Overrides this window's brightness as a fraction from 0 to 1, so 127 gives about
			// 0.5; automatic removes the override so the system value applies again.
			params.screenBrightness = level == 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
					: level / 255.0F;
			((Activity) windowContext).getWindow().setAttributes(params);
		}
		changed();
	}

	@Override
	protected final boolean isOn() {
		// Only automatic counts as off; the unknown level -1 counts as on.
		return PowerSaveSettings.brightness != 0;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.brightnessWeight;
	}
}
