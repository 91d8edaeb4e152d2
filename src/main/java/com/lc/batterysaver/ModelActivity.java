/*
 * Lists the five stored settings of one power mode and writes clicks into that mode's
 * SharedPreferences file. Each item reads the file named by mode, normal_mode or saving_mode, and
 * is given this activity as its SettingsListener. A click goes from onItemClick to the item at the
 * same position, and the change comes back through onDataChanged. Only when the edited mode is the
 * one in use does onDataChanged apply it to the device and broadcast the use-time change that
 * BatterySaverActivity's receiver listens for.
 */
package com.lc.batterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.system.code.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.saving.settings.ModeBrightnessSetting;
import com.lc.saving.settings.ModeSwitchSetting;
import com.lc.saving.settings.SettingItem;
import com.lc.saving.settings.SettingsListener;
import com.lc.util.PowerSaveSettings;

import java.util.ArrayList;

/**
 * Edits the settings stored for one mode: extras "title", "type" (0 normal, 1 saving) and
 * "checked" (the mode is the one in use, so an edit is loaded at once).
 */
public final class ModelActivity extends Activity implements
		AdapterView.OnItemClickListener, SettingsListener {
	Context context = null;
	ArrayList settingItems = null;
	private ModelListAdapter adapter = null;
	private String mode = null;
	private boolean checked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model);
		context = this;
		Intent intent = getIntent();
		// Type 0 or a missing extra edits normal_mode; any other value, not only 1, edits
		// saving_mode.
		boolean normal = intent.getIntExtra("type", 0) == 0;
		mode = normal ? "normal_mode" : "saving_mode";
		checked = intent.getBooleanExtra("checked", false);
		((TextView) findViewById(R.id.model_title)).setText(intent.getStringExtra("title"));

		// The defaults are those PowerSaveSettings.loadPowerMode gives
		settingItems = new ArrayList();
		// Wi-Fi defaults to on only in the normal mode; the other switches default to off in both
		// modes.
		settingItems.add(new ModeSwitchSetting(this, mode, "is_wifi_on", normal,
				R.string.setting_wifi, R.drawable.setting_wifi, PowerSaveSettings.wifiWeight));
		settingItems.add(new ModeSwitchSetting(this, mode, "is_data_on", false,
				R.string.setting_data, R.drawable.setting_data, PowerSaveSettings.dataWeight));
		// Brightness defaults to automatic (0) in the normal mode and to the lowest manual level,
		// 64, in the saving mode.
		settingItems.add(new ModeBrightnessSetting(this, mode, normal ? 0 : 64));
		settingItems.add(new ModeSwitchSetting(this, mode, "is_bluetooth_on", false,
				R.string.setting_bluetooth, R.drawable.setting_bluetooth, PowerSaveSettings.bluetoothWeight));
		settingItems.add(new ModeSwitchSetting(this, mode, "is_automatcally_on", false,
				R.string.setting_sync, R.drawable.setting_sync, PowerSaveSettings.autoWeight));
		// Registers this activity for every item's change, so each click comes back to
		// onDataChanged.
		for (int i = 0; i < settingItems.size(); i++) {
			((SettingItem) settingItems.get(i)).setListener(this);
		}

		adapter = new ModelListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.model_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The row position doubles as the index into settingItems, so the adapter must show the items
	 * in list order.
	 */
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		((SettingItem) settingItems.get(position)).onClick();
	}

	public final void onDataChanged() {
		adapter.notifyDataSetChanged();
		if (checked) {
			// Applies the stored keys of this mode to the device; the broadcast then makes the
			// battery page recompute its use time.
			PowerSaveSettings.loadPowerMode(this, mode);
			sendBroadcast(new Intent("com.lc.batterysaver.change_use_time"));
		}
	}
}
