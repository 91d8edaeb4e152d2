/*
 * Hosts the four-page pager and links battery broadcasts to the pages. onCreate loads the shared
 * strings and the stored full-discharge time into PowerSaveSettings and starts BatteryService. It
 * then creates the pages up front and only afterwards registers BatteryReceiver, so the receiver's
 * refreshes find the page fields set. The static refresh methods go through current, which holds
 * the live instance from its onCreate until its own onDestroy; they update PowerSaveSettings where
 * needed, then call into the kept pages.
 */
package com.lc.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.system.code.R;

import com.lc.service.BatteryService;
import com.lc.util.PowerSaveSettings;
import com.lc.util.TabPageBottomIndicator;

/**
 * The launcher: four pages under a bottom tab bar. While it lives, BatteryReceiver hands it the
 * battery changes and use-time changes, which it shows on the battery page.
 */
public final class BatterySaverActivity extends FragmentActivity {
	// The activity that shows the battery now, for the static refreshes
	private static BatterySaverActivity current = null;
	private BatteryReceiver receiver = null;
	private UsageFragment usagePage = null;
	private SavingSettingsFragment settingsPage = null;
	private SaveModeFragment modePage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_saver);
		current = this;
		// Resolved here so the shared fields carry the units in the current language.
		PowerSaveSettings.hourText = getString(R.string.hour);
		PowerSaveSettings.minuteText = getString(R.string.minute);
		// The minutes of a full discharge, once BatteryService has measured one
		PowerSaveSettings.baseUseTime = getSharedPreferences("lc_battery_time", 0).getInt(
				"default_time", PowerSaveSettings.baseUseTime);
		// Runs on every creation; a service that is already running is not started twice but gets
		// another onStartCommand.
		startService(new Intent(this, BatteryService.class));

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		ModePagerAdapter adapter = new ModePagerAdapter(getSupportFragmentManager());
		// Every page stays alive, so the refreshes below reach them wherever the user is.
		viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
		viewPager.setAdapter(adapter);
		((TabPageBottomIndicator) findViewById(R.id.indicator)).setViewPager(viewPager);
		// The pages are added now; the pager finds them when it lays them out.
		adapter.startUpdate(viewPager);
		// Only pages 0, 2 and 3 are kept, since the static refreshes reach only those; the casts
		// hold only while the adapter keeps this order.
		usagePage = (UsageFragment) adapter.instantiateItem(viewPager, 0);
		settingsPage = (SavingSettingsFragment) adapter.instantiateItem(viewPager, 2);
		modePage = (SaveModeFragment) adapter.instantiateItem(viewPager, 3);
		adapter.finishUpdate(viewPager);

		receiver = new BatteryReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction("com.lc.batterysaver.change_use_time");
		// Not exported, so only this app's own change_use_time broadcasts arrive;
		// ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered as soon as
		// the receiver is registered.
		registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		// Balances registerReceiver in onCreate; without it the receiver would outlive this
		// activity.
		unregisterReceiver(receiver);
		// A newer instance may already have taken current in its own onCreate, so only this
		// instance's own reference is cleared.
		if (current == this)
			current = null;
		super.onDestroy();
	}

	// Charging status
	static void refreshStatus(BatterySaverActivity activity) {
		// Unlike the other refreshes, this reads no static state: the caller supplies the
		// instance.
		activity.usagePage.showStatus();
	}

	// Battery level and the use time computed from it
	static void refreshDisplay() {
		// Runs even when no activity is shown, so PowerSaveSettings.useTime stays current for
		// pages shown later.
		PowerSaveSettings.recalculateUseTime();
		if (current != null)
			current.usagePage.showLevel();
	}

	// The settings list and the use time after a mode is loaded. The list shows the loaded mode,
	// so the items do not read the live settings again.
	static void refreshSettings() {
		if (current != null)
			current.settingsPage.onDataChanged();
	}

	// Use time after a setting change, and the mode toggles that match the settings now
	static void refreshUseTime() {
		if (current != null) {
			current.usagePage.showUseTime();
			current.modePage.syncToggles();
		}
	}
}
