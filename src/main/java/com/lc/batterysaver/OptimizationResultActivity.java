/*
 * Runs the one-tap optimization, then lets the user switch the settings that remain. onCreate
 * builds three step rows and six live setting rows, then posts the first OptimizationTask a second
 * later on its own Handler. The task gets this activity and the handler, and finishCallback lets
 * it end the scan animation. The setting rows follow the activity's resume and pause; a change to
 * any of them recomputes the use time, shows it in timeText and broadcasts it to the battery page.
 * onDestroy clears the handler, so no step runs against a finished activity.
 */
package com.lc.batterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.system.code.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.saving.settings.AutoSyncSetting;
import com.lc.saving.settings.BluetoothSetting;
import com.lc.saving.settings.BrightnessSetting;
import com.lc.saving.settings.DataSetting;
import com.lc.saving.settings.ScreenSetting;
import com.lc.saving.settings.SettingItem;
import com.lc.saving.settings.SettingsListener;
import com.lc.saving.settings.WifiSetting;
import com.lc.ui_view.OptimizationView;
import com.lc.util.PowerSaveSettings;

import java.util.ArrayList;

/**
 * One-tap optimization: OptimizationTask runs the three steps a second apart while the scan
 * shows; below them, the settings that are left to the user.
 */
public final class OptimizationResultActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SettingsListener {

	// Told by OptimizationTask when the last step is done
	interface FinishCallback {
		void onFinished();
	}

	Context appContext = null;
	ArrayList optimizationItems = null;
	OptimizationListAdapter optimizationAdapter = null;
	/**
	 * Index of the current step; package-private like the other fields here, so classes of this
	 * package can reach it.
	 */
	int currentIndex = 0;
	TextView timeText = null;
	Button okButton = null;
	TextView optimizedText = null;
	FinishCallback finishCallback = null;
	ArrayList resultItems = null;
	private ResultListAdapter resultAdapter = null;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimization_result);
		appContext = getApplicationContext();
		timeText = (TextView) findViewById(R.id.time_text);
		optimizedText = (TextView) findViewById(R.id.optimized_text);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
		final OptimizationView scanView = (OptimizationView) findViewById(R.id.scan_view);
		// Wraps the scan view, so the task needs only the callback to end the animation.
		finishCallback = new FinishCallback() {
			public void onFinished() {
				scanView.setFinished();
			}
		};

		optimizationItems = new ArrayList();
		// The last argument numbers the rows 1 to 3 in list order.
		optimizationItems.add(new OptimizationItem(this, getResources().getDrawable(R.drawable.setting_screen),
				getString(R.string.step_timeout), getResources().getDrawable(R.drawable.opti_pending), 1));
		optimizationItems.add(new OptimizationItem(this, getResources().getDrawable(R.drawable.setting_brightness),
				getString(R.string.step_brightness), getResources().getDrawable(R.drawable.opti_pending), 2));
		optimizationItems.add(new OptimizationItem(this, getResources().getDrawable(R.drawable.opti_release),
				getString(R.string.step_release), getResources().getDrawable(R.drawable.opti_pending), 3));
		optimizationAdapter = new OptimizationListAdapter(this, this);
		((ListView) findViewById(R.id.optimization_list)).setAdapter(optimizationAdapter);

		// Screen timeout and brightness are among them, so the steps read their live values.
		resultItems = new ArrayList();
		// The items are built on the application context, so BrightnessSetting has no window to
		// update unless attachContext is called.
		resultItems.add(new WifiSetting(appContext));
		resultItems.add(new DataSetting(appContext));
		resultItems.add(new BrightnessSetting(appContext));
		resultItems.add(new BluetoothSetting(appContext));
		resultItems.add(new ScreenSetting(appContext));
		resultItems.add(new AutoSyncSetting(appContext));
		for (int i = 0; i < resultItems.size(); i++) {
			((SettingItem) resultItems.get(i)).setListener(this);
		}
		resultAdapter = new ResultListAdapter(this);
		ListView resultList = (ListView) findViewById(R.id.result_list);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);

		// The first step runs a second after creation; the task also gets this handler, the same
		// one onDestroy clears.
		handler.postDelayed(new OptimizationTask(this, handler), 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume to every item, for example when a settings screen opened by a click
		// is closed.
		for (int i = 0; i < resultItems.size(); i++) {
			((SettingItem) resultItems.get(i)).onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so each item's resume and pause alternate.
		for (int i = 0; i < resultItems.size(); i++) {
			((SettingItem) resultItems.get(i)).onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// A null token matches every callback and message, so pending OptimizationTask steps are
		// dropped.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		((SettingItem) resultItems.get(position)).onClick();
	}

	// A setting changed: the use time follows here and on the battery page
	public final void onDataChanged() {
		resultAdapter.notifyDataSetChanged();
		// Recomputed here rather than left to the broadcast, so timeText updates at once; a
		// useTime of 135 minutes shows as 2 hours and 15 minutes.
		PowerSaveSettings.recalculateUseTime();
		timeText.setText((PowerSaveSettings.useTime / 60) + getString(R.string.hour)
				+ (PowerSaveSettings.useTime % 60) + getString(R.string.minute));
		// Sent to BatterySaverActivity's receiver, so the battery page shows the same time.
		sendBroadcast(new Intent("com.lc.batterysaver.change_use_time"));
	}

	// Closes the screen
	public final void onClick(View view) {
		finish();
	}
}
