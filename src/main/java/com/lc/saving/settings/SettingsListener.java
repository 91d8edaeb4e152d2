/*
 * Callback a SettingItem calls from changed(), after it has re-read its setting.
 */
package com.lc.saving.settings;

/**
 * Told by a setting item whenever its value may have changed.
 */
public interface SettingsListener {
	void onDataChanged();
}
