/*
 * Base for one switchable power setting shown in a list. A subclass reads the live value into
 * shared static state in refresh(), reports from that copy through isOn() and cost(), and may name
 * a change broadcast. onResume() registers a receiver for that broadcast once and re-reads the
 * value, and onPause() unregisters it, so the two calls must come in pairs. Every re-read goes
 * through changed(), which refreshes first and only then notifies the listener, so the listener
 * always sees the new value.
 */
package com.lc.saving.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.system.code.R;
import android.widget.ImageView;

import com.lc.util.PowerSaveSettings;

/**
 * One saving setting. refresh() reads the live setting into its PowerSaveSettings field, onClick()
 * changes it and tells the listener. While resumed, an item whose setting has a change broadcast
 * follows it.
 */
public abstract class SettingItem {
	protected final Context context;
	private final int titleRes;
	private final int iconRes;
	private SettingsListener listener = null;
	private BroadcastReceiver receiver = null;

	public SettingItem(Context context, int titleRes, int iconRes) {
		this.context = context;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	public final void setListener(SettingsListener listener) {
		this.listener = listener;
	}

	public final String getTitle() {
		return context.getString(titleRes);
	}

	// The item's own icon, shown while the setting costs power
	public final int getIconRes() {
		return iconRes;
	}

	// Minutes the item's weight takes off the use time at the current battery level
	public final String getTimeText() {
		// Both casts truncate. At baseUseTime 1800, level 50 and cost 0.06, 1800*0.5 gives 900 and
		// 900*0.06 gives 54, shown as 0, the hour text, 54, then the minute text. A cost of 0
		// gives 0 and 0.
		int minutes = (int) ((int) (PowerSaveSettings.baseUseTime
				* (PowerSaveSettings.batteryLevel / 100.0F)) * cost());
		return (minutes / 60) + context.getString(R.string.hour) + (minutes % 60)
				+ context.getString(R.string.minute);
	}

	// On shows the item's icon, off a grey one
	public final void loadIcon(ImageView iconView) {
		iconView.setImageResource(isOn() ? iconRes : R.drawable.setting_off);
	}

	public abstract void refresh();

	public abstract void onClick();

	// Whether the setting is in the state that costs power
	protected abstract boolean isOn();

	// The share of the use time the setting takes now
	protected abstract double cost();

	// The broadcast the system sends when the setting changes, if any
	protected String changeAction() {
		return null;
	}

	public void onResume() {
		// The null check on receiver keeps a second resume from registering a second receiver;
		// items without an action only re-read.
		if (changeAction() != null && receiver == null) {
			receiver = new SettingChangeReceiver(this);
			context.registerReceiver(receiver, new IntentFilter(changeAction()));
		}
		// Re-reading here catches changes made while paused, when no receiver was listening.
		changed();
	}

	public void onPause() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Cleared so the next onResume registers anew; a second onPause then does nothing.
			receiver = null;
		}
	}

	// Reads the setting again and tells the listener
	final void changed() {
		refresh();
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	// Opens a system settings screen, for settings no app may change itself
	protected final void openScreen(String action) {
		context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// Writes a system setting; without the right to, opens the screen that grants it
	protected final void putSystemInt(String name, int value) {
		try {
			Settings.System.putInt(context.getContentResolver(), name, value);
		} catch (SecurityException e) {
			openScreen(Settings.ACTION_MANAGE_WRITE_SETTINGS);
		}
	}
}
