/*
 * Receiver an item registers for its own change broadcast; each delivery makes that item re-read
 * its setting and notify its listener.
 */
package com.lc.saving.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Refreshes an item when the system says its setting changed */
final class SettingChangeReceiver extends BroadcastReceiver {
	final SettingItem item;

	SettingChangeReceiver(SettingItem item) {
		this.item = item;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The intent's extras are ignored, and the live value is read again instead.
		item.changed();
	}
}
