/*
 * Builds the list of power-saving setting items, shows them in a ListView through SettingsAdapter,
 * and forwards clicks and lifecycle calls to the items. Each item gets this fragment as its
 * listener. onDataChanged redraws the list and broadcasts change_use_time, which makes
 * BatteryReceiver refresh the use-time display. Items are created in onCreate, before onCreateView
 * builds the adapter.
 */
package com.lc.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.system.code.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.saving.settings.AppSetting;
import com.lc.saving.settings.AutoSyncSetting;
import com.lc.saving.settings.BluetoothSetting;
import com.lc.saving.settings.BrightnessSetting;
import com.lc.saving.settings.CellSetting;
import com.lc.saving.settings.DataSetting;
import com.lc.saving.settings.IdleSetting;
import com.lc.saving.settings.KernelSetting;
import com.lc.saving.settings.PhoneSetting;
import com.lc.saving.settings.ScreenSetting;
import com.lc.saving.settings.SettingItem;
import com.lc.saving.settings.SettingsListener;
import com.lc.saving.settings.WifiSetting;

import java.util.ArrayList;

public final class SavingSettingsFragment extends Fragment implements
		AdapterView.OnItemClickListener, SettingsListener {
	// Item list to save saving setting information
	ArrayList items = null;
	LayoutInflater inflater = null;
	private ListView listView = null;
	private SettingsAdapter adapter = null;
	private Context context = null;

	public static final SavingSettingsFragment newInstance() {
		return new SavingSettingsFragment();
	}

	// Refresh all items
	public final void refreshAll() {
		// Returns early both before onCreate and on an empty list, so no broadcast is sent in
		// those cases.
		if (items == null || items.size() == 0) // If not be initialized or not contains data, end running
			return;
		for (int i = 0; i < items.size(); i++) {
			((SettingItem) items.get(i)).refresh();
		}
		onDataChanged(); // Refresh the interface
	}

	// Creation of the fragment's view
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first inflater is kept, even when the view is recreated.
		if (this.inflater == null)
			this.inflater = inflater;

		View view = inflater.inflate(R.layout.saving_settings, container, false);
		listView = (ListView) view.findViewById(R.id.settings_list);
		// A new adapter is made on each view creation, and onDataChanged notifies whichever one is
		// current.
		adapter = new SettingsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this); // Set the item click listener
		return view;
	}

	// Creation of the fragment
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		// The order of the adds below sets each item's index, which refreshItem and onItemClick
		// use directly.
		items = new ArrayList();

		WifiSetting wifiSetting = new WifiSetting(context);
		wifiSetting.setListener(this); // Set saving setting listener
		DataSetting dataSetting = new DataSetting(context);
		dataSetting.setListener(this);
		BluetoothSetting bluetoothSetting = new BluetoothSetting(context);
		bluetoothSetting.setListener(this);
		ScreenSetting screenSetting = new ScreenSetting(context);
		screenSetting.setListener(this);
		AutoSyncSetting autoSyncSetting = new AutoSyncSetting(context);
		autoSyncSetting.setListener(this);
		CellSetting cellSetting = new CellSetting(context);
		cellSetting.setListener(this);
		AppSetting appSetting = new AppSetting(context);
		appSetting.setListener(this);
		PhoneSetting phoneSetting = new PhoneSetting(context);
		phoneSetting.setListener(this);
		IdleSetting idleSetting = new IdleSetting(context);
		idleSetting.setListener(this);
		KernelSetting kernelSetting = new KernelSetting(context);
		kernelSetting.setListener(this);
		BrightnessSetting brightnessSetting = new BrightnessSetting(context);
		brightnessSetting.setListener(this);
		
		// Only the brightness item also gets the activity through attachContext, beyond its
		// constructor context.
		brightnessSetting.attachContext(getActivity()); // The Context of Brightness setting item
	
		// Add saving items into list
		items.add(wifiSetting);
		items.add(dataSetting);
		items.add(brightnessSetting);
		items.add(bluetoothSetting);
		items.add(screenSetting);
		items.add(autoSyncSetting);
		items.add(phoneSetting);
		items.add(idleSetting);
		items.add(appSetting);
		items.add(kernelSetting);
		items.add(cellSetting);
	}

	public final void onDataChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged(); // 刷新
		// The broadcast is sent even when no adapter exists yet, so the use time can refresh while
		// the list is not shown.
		Intent intent = new Intent("com.lc.batterysaver.change_use_time");
		this.context.sendBroadcast(intent); // Send the broadcast
	}

	/**
	 * index must lie within items; with a missing or empty list the method returns without a
	 * broadcast.
	 */
	public final void refreshItem(int index) {
		if (items == null || items.size() == 0)
			return;
		((SettingItem) items.get(index)).refresh();
		onDataChanged();
	}

	// Pass the resume on to every setting item
	@Override
	public final void onResume() {
		super.onResume();
		// items is set in onCreate, which runs before onResume, so this loop does not see null.
		for (int i = 0; i < items.size(); i++) {
			((SettingItem) items.get(i)).onResume();
		}
	}

	/**
	 * The click position is used as the index into items, so the adapter rows have to follow the
	 * same order.
	 */
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		((SettingItem) items.get(position)).onClick();
	}

	// Pass the pause on to every setting item
	@Override
	public final void onPause() {
		super.onPause();
		for (int i = 0; i < items.size(); i++) {
			((SettingItem) items.get(i)).onPause();
		}
	}

}
