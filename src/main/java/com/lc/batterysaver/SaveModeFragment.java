/*
 * Shows the normal and saving power modes as two toggles, plus a low-power toggle, with an
 * estimated use time for each mode. A mode counts as active when the live values in
 * PowerSaveSettings equal that mode's stored preferences. Checking one mode toggle unchecks the
 * other, loads the mode through PowerSaveSettings.loadPowerMode and refreshes the main activity.
 * Clicking a mode row opens ModelActivity, and the low toggle starts or stops SaverService.
 */
package com.lc.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.system.code.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lc.service.SaverService;
import com.lc.util.PowerSaveSettings;

public final class SaveModeFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context context = null;

	private ToggleButton normalToggle = null; // Normal mode setting
	private ToggleButton savingToggle = null; // Saving mode setting
	private ToggleButton lowToggle = null; // The toggle of low saving mode
	private TextView normalTimeView = null; // The time view for normal mode
	private TextView savingTimeView = null; // The time view for saving mode

	private SharedPreferences preferences = null; // Preferences file

	/**
	 * Static, so every instance shares it; it turns false when a loaded mode wants Wi-Fi while
	 * Wi-Fi is off, and stays false until a mode toggle is turned off.
	 */
	public static boolean enabled = true;

	public static final SaveModeFragment newInstance() {
		return new SaveModeFragment();
	}

	// Reset the ToggleButton when settings are changed
	public final void syncToggles() {
		// Does nothing until onCreateView has found both toggles, or while enabled is false.
		if (enabled && normalToggle != null && savingToggle != null) {
			boolean isNormalOn = normalToggle.isChecked(); // Normal mode ToggleButton turned on
			boolean isSaveOn = savingToggle.isChecked(); // Saving mode ToggleButton turned on
			boolean normalEqual = matchesPreferences("normal_mode");
			boolean saveEqual = matchesPreferences("saving_mode");
			// When both modes match, a toggle is forced on only if neither is checked, and normal
			// is the one chosen. Otherwise each toggle follows its own match, so settings matching
			// only saving mode leave normal off and saving on.
			if (normalEqual && saveEqual) {
				if (!isNormalOn && !isSaveOn)
					normalToggle.setChecked(true);
			} else {
				normalToggle.setChecked(normalEqual);
				savingToggle.setChecked(saveEqual);
			}
		}
	}

	/**
	 * Compares five live values with those in the mode's own preferences file, opened with mode 0.
	 * Defaults apply to keys never stored: normal mode means Wi-Fi on and brightness 0, saving
	 * mode Wi-Fi off and brightness 64. Any other name gives false.
	 */
	private boolean matchesPreferences(String modeName) {
		// Get the current mode setting
		SharedPreferences preferences = context.getSharedPreferences(modeName, 0);

		if (modeName.equals("normal_mode")) {
			return (PowerSaveSettings.wifiOn == preferences.getBoolean(
					"is_wifi_on", true) // 获取当前存储内容作比较
					&& PowerSaveSettings.brightness == preferences.getInt(
							"brightness", 0)
					&& PowerSaveSettings.dataOn == preferences.getBoolean(
							"is_data_on", false)
					&& PowerSaveSettings.bluetoothOn == preferences.getBoolean(
							"is_bluetooth_on", false) && PowerSaveSettings.autoOn == preferences
					.getBoolean("is_automatcally_on", false));
		} else if (modeName.equals("saving_mode")) {
			return (PowerSaveSettings.wifiOn == preferences.getBoolean(
					"is_wifi_on", false)
					&& PowerSaveSettings.brightness == preferences.getInt(
							"brightness", 64)
					&& PowerSaveSettings.dataOn == preferences.getBoolean(
							"is_data_on", false)
					&& PowerSaveSettings.bluetoothOn == preferences.getBoolean(
							"is_bluetooth_on", false) && PowerSaveSettings.autoOn == preferences
					.getBoolean("is_automatcally_on", false));
		}

		return false;
	}

	// Calculate the remaining time under the given mode and show it
	private void updateTimeText(String modeName) {
		// Time left at the current battery level
		int useTime = (int) (PowerSaveSettings.baseUseTime * (PowerSaveSettings.batteryLevel / 100.f));
		// useTime above scales baseUseTime by the battery percentage: 600 at level 45 gives 270.
		SharedPreferences preferences = context.getSharedPreferences(modeName, 0);
		boolean wifiOn = false, dataOn = false, bluetoothOn = false;
		boolean autoSyncOn = false;
		int brightness = 0;

		// The defaults equal those in matchesPreferences, so a mode never saved is estimated with
		// the same values it is compared against.
		if (modeName.equals("normal_mode")) {
			wifiOn = preferences
					.getBoolean("is_wifi_on", true);
			brightness = preferences.getInt("brightness", 0);
			dataOn = preferences
					.getBoolean("is_data_on", false);
			bluetoothOn = preferences.getBoolean("is_bluetooth_on",
					false);
			autoSyncOn = preferences.getBoolean(
					"is_automatcally_on", false);
		} else if (modeName.equals("saving_mode")) {
			wifiOn = preferences
					.getBoolean("is_wifi_on", false);
			brightness = preferences.getInt("brightness", 64);
			dataOn = preferences
					.getBoolean("is_data_on", false);
			bluetoothOn = preferences.getBoolean(
					"is_bluetooth_on", false);
			autoSyncOn = preferences.getBoolean(
					"is_automatcally_on", false);
		}
		
		double total = 0.0;
		if (wifiOn)
			total += PowerSaveSettings.wifiWeight; // 内置权重
		if (dataOn)
			total += PowerSaveSettings.dataWeight;

		double brightnessWeight;

		// Only the exact levels listed carry a weight; any other stored brightness adds nothing.
		switch (brightness) {
		case 0:
			brightnessWeight = 0.02;
			break;
		case 64:
			brightnessWeight = 0.01;
			break;
		case 127:
			brightnessWeight = 0.015;
			break;
		case 191:
			brightnessWeight = 0.025;
			break;
		case 255:
			brightnessWeight = 0.03;
			break;
		case -1:
			brightnessWeight = 0.01;
			break;
		default:
			brightnessWeight = 0.0;
			break;
		}
		total += brightnessWeight; // Brightness weight
		total += PowerSaveSettings.screenWeight; // Screen time weight
		if (PowerSaveSettings.bluetoothOn)
			total += PowerSaveSettings.bluetoothWeight;
		total += PowerSaveSettings.cellWeight;
		if (PowerSaveSettings.phoneOn)
			total += PowerSaveSettings.phoneWeight;
		if (PowerSaveSettings.appOn)
			total += PowerSaveSettings.appWeight;
		if (bluetoothOn)
			total += PowerSaveSettings.autoWeight;
		if (autoSyncOn)
			total += PowerSaveSettings.idleWeight; // Idle weight
		if (PowerSaveSettings.kernelOn)
			total += PowerSaveSettings.kernelWeight;

		// total is the fraction of time taken off, and the compound assignment casts back to int:
		// 270 with a total of 0.1 becomes 243.
		useTime -= useTime * total;

		if (modeName.equals("normal_mode")) { // Normal Mode

			// The view is null until onCreateView has run; in that case the text is skipped.
			if (normalTimeView != null) {
				// The value is split by 60: 270 shows as 4, hourText, 30, minuteText.
				normalTimeView.setText("("
						+ (useTime / 60) + PowerSaveSettings.hourText
						+ (useTime % 60) + PowerSaveSettings.minuteText + ")");
				normalTimeView.invalidate();
			}

		} else if (modeName.equals("saving_mode")) { // Saving mode

			if (savingTimeView != null) {
				savingTimeView.setText("("
						+ (useTime / 60) + PowerSaveSettings.hourText
						+ (useTime % 60) + PowerSaveSettings.minuteText + ")");
				savingTimeView.invalidate();
			}

		}
	}

	// Creation of the fragment
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Later methods read context, so it has to be set here before onCreateView and onResume
		// use it.
		preferences = PowerSaveSettings.getPreferences(context);
	}

	// Creation of the fragment's view
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.save_model, container, false);

		// Bind click listener to buttons
		view.findViewById(R.id.normal_model).setOnClickListener(this);
		view.findViewById(R.id.save_model).setOnClickListener(this);
		view.findViewById(R.id.low_save_model).setOnClickListener(this);
		view.findViewById(R.id.low_model_layout).setOnClickListener(this);
		view.findViewById(R.id.normal_model_button_area).setOnClickListener(
				this);
		view.findViewById(R.id.save_model_button_area).setOnClickListener(this);

		normalTimeView = (TextView) view.findViewById(R.id.normal_modle_time);
		savingTimeView = (TextView) view.findViewById(R.id.save_modle_time);

		normalToggle = (ToggleButton) view.findViewById(R.id.normal_model_button);
		// Initial states are set before the listeners are attached, so restoring them does not
		// load a mode or start the service.
		normalToggle.setChecked(matchesPreferences("normal_mode")); 
		normalToggle.setOnCheckedChangeListener(this);

		savingToggle = (ToggleButton) view.findViewById(R.id.save_model_button);
		// Saving mode is read from preferences only when normal mode is not checked, so at most
		// one toggle starts checked even if both modes match.
		if (!normalToggle.isChecked()) {
			savingToggle.setChecked(matchesPreferences("saving_mode"));
		}
		savingToggle.setOnCheckedChangeListener(this);

		lowToggle = (ToggleButton) view.findViewById(R.id.low_model_button);
		lowToggle.setOnCheckedChangeListener(this);

		return view;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Both estimates are recomputed on every resume, so values changed while the fragment was
		// paused show on return.
		updateTimeText("normal_mode"); // Update time information
		updateTimeText("saving_mode");
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Load Normal Mode
		if (buttonView == normalToggle) {
			// Unchecking the other toggle first re-enters this method with isChecked false, which
			// sets enabled to true. Only then is the mode loaded and enabled possibly cleared, so
			// the final flag reflects the new mode's Wi-Fi check.
			if (isChecked) {
				savingToggle.setChecked(false); // Turn off Saving Mode
				PowerSaveSettings.loadPowerMode(context, "normal_mode"); // Apply Normal Mode setting
				BatterySaverActivity.refreshSettings();
				if (PowerSaveSettings.wifiOn) {
					if (!((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
							.isWifiEnabled()) {
						enabled = false;
					}
				}
			} else { // Turn off Normal Mode
				enabled = true;
			}
		}
		// Load Saving Mode
		else if (buttonView == savingToggle) {
			if (isChecked) {
				normalToggle.setChecked(false); // Turn off Normal Mode
				PowerSaveSettings.loadPowerMode(context, "saving_mode"); // Apply Saving Mode setting
				BatterySaverActivity.refreshSettings();
				if (PowerSaveSettings.wifiOn) {
					if (!((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
							.isWifiEnabled()) {
						enabled = false;
					}
				}
			} else { // Turn off Saving Mode
				enabled = true;
			}
		} else if (buttonView == lowToggle) {
			// The service is addressed by class, so the same kind of intent both starts and stops
			// it.
			Intent intent = new Intent(context, SaverService.class);
			if (isChecked) { // Turn on the mode
				this.context.startService(intent); 
			} else {
				this.context.stopService(intent); 
			}
		}

	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.normal_model: // Normal mode setting
		{
			// Both mode rows open the same ModelActivity; only the title, the type (0 here, 1 for
			// saving) and the current toggle state differ.
			Intent intent = new Intent();
			intent.setClassName("com.lc.batterysaver",
					"com.lc.batterysaver.ModelActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title",
					getString(R.string.normal_model));
			intent.putExtra("type",
					0);
			intent.putExtra("checked", normalToggle.isChecked());
			context.startActivity(intent);
		}
			break;
		case R.id.save_model:
		{
			Intent intent = new Intent();
			intent.setClassName("com.lc.batterysaver",
					"com.lc.batterysaver.ModelActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title",
					getString(R.string.saving_model));
			intent.putExtra("type", 1);
			intent.putExtra("checked", savingToggle.isChecked());
			context.startActivity(intent);
		}

		default:
			break;
		}
	}

}
