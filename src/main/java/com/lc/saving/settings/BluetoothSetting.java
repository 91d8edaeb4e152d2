/*
 * Keeps PowerSaveSettings.bluetoothOn in step with the default Bluetooth adapter and switches the
 * radio on click. A device without an adapter reads as off. The settings screen is the fallback
 * whenever the direct switch is unavailable or refused. changeAction names the system broadcast
 * for this setting's state changes.
 */
package com.lc.saving.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;
import android.system.code.R;

import com.lc.util.PowerSaveSettings;

/**
 * Bluetooth on or off, kept in PowerSaveSettings.bluetoothOn.
 */
public final class BluetoothSetting extends SettingItem {

	public BluetoothSetting(Context context) {
		super(context, R.string.setting_bluetooth, R.drawable.setting_bluetooth);
	}

	@Override
	public final void refresh() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A missing adapter, on a device without Bluetooth, counts as off.
		PowerSaveSettings.bluetoothOn = adapter != null && adapter.isEnabled();
	}

	@Override
	public final void onClick() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Where the system refuses the switch to apps, its Bluetooth screen is opened instead.
		if (adapter == null || !(PowerSaveSettings.bluetoothOn ? adapter.disable() : adapter.enable())) {
			openScreen(Settings.ACTION_BLUETOOTH_SETTINGS);
		}
		changed();
	}

	@Override
	protected final boolean isOn() {
		return PowerSaveSettings.bluetoothOn;
	}

	@Override
	protected final double cost() {
		return PowerSaveSettings.bluetoothOn ? PowerSaveSettings.bluetoothWeight : 0;
	}

	@Override
	protected final String changeAction() {
		return BluetoothAdapter.ACTION_STATE_CHANGED;
	}
}
