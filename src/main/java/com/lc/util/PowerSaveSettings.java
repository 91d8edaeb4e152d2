/*
 * Estimates remaining use time from a base figure, the battery level and a set of on/off feature
 * flags, each paired with a fractional weight. Defaults come from the static initializer.
 * loadPowerMode overwrites some flags from a named preferences file, and recalculateUseTime must
 * run afterwards before useTime reflects them. All state is static, so every caller in the process
 * sees and changes the same values.
 */
package com.lc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

/**
 * Process-wide power-mode state kept in static fields. loadPowerMode fills some of them and
 * recalculateUseTime reads them.
 */
public final class PowerSaveSettings {
    public static double appWeight;
    public static double autoWeight;
    /**
     * baseUseTime is the figure at a level of 100; useTime is derived from it and overwritten by
     * each recalculation.
     */
    public static int baseUseTime;
    public static double bluetoothWeight;
    public static double brightnessWeight;
    /**
     * batteryLevel is read as a percent, which recalculation divides by 100.
     */
    public static int batteryLevel;
    public static double cellWeight;
    public static boolean hasCustomLevel;
    public static double dataWeight;
    public static double idleWeight;
    public static double kernelWeight;
    public static int batteryStatus;
    public static double phoneWeight;
    public static String minuteText;
    public static String hourText;
    public static double screenWeight;
    public static boolean appOn;
    public static boolean autoOn;
    public static boolean bluetoothOn;
    public static int brightness;
    public static int cellLevel;
    public static boolean dataOn;
    public static boolean idleOn;
    public static boolean kernelOn;
    public static boolean phoneOn;
    public static int screenLevel;
    public static int useTime;
    public static boolean wifiOn;
    public static double wifiWeight;

    static {
        PowerSaveSettings.batteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
        PowerSaveSettings.hasCustomLevel = false;
        PowerSaveSettings.minuteText = null;
        PowerSaveSettings.hourText = null;
        PowerSaveSettings.useTime = 1800;
        PowerSaveSettings.baseUseTime = 1800;
        PowerSaveSettings.batteryLevel = 100;
        PowerSaveSettings.wifiOn = false;
        PowerSaveSettings.wifiWeight = 0.06d;
        PowerSaveSettings.dataOn = false;
        PowerSaveSettings.dataWeight = 0.08d;
        PowerSaveSettings.brightness = 0;
        PowerSaveSettings.brightnessWeight = 0.02d;
        PowerSaveSettings.screenLevel = 0;
        PowerSaveSettings.screenWeight = 0.0015d;
        PowerSaveSettings.bluetoothOn = false;
        PowerSaveSettings.bluetoothWeight = 0.001d;
        PowerSaveSettings.cellLevel = 0;
        PowerSaveSettings.cellWeight = 0.03d;
        PowerSaveSettings.phoneOn = false;
        PowerSaveSettings.phoneWeight = 0.05d;
        PowerSaveSettings.appOn = false;
        PowerSaveSettings.appWeight = 0.001d;
        PowerSaveSettings.autoOn = false;
        PowerSaveSettings.autoWeight = 0.02d;
        PowerSaveSettings.idleOn = false;
        PowerSaveSettings.idleWeight = 0.04d;
        PowerSaveSettings.kernelOn = false;
        PowerSaveSettings.kernelWeight = 0.001d;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Scales the base use time by the battery level, then takes off a fractional reduction.
     * brightnessWeight, screenWeight and cellWeight always count, and each enabled feature adds
     * its own weight. With the defaults, the reduction is 0.02 + 0.0015 + 0.03 = 0.0515.
     */
    public static void recalculateUseTime() {
        // Float division keeps partial levels: a base of 1800 at level 50 gives 1800 * 0.5 = 900,
        // and the cast truncates toward zero.
        PowerSaveSettings.useTime = (int) (PowerSaveSettings.baseUseTime
                * (PowerSaveSettings.batteryLevel / 100.0F));
        // reduction starts at wifiWeight when wifi is on, otherwise at 0.
        double reduction = !PowerSaveSettings.wifiOn ? 0 : PowerSaveSettings.wifiWeight;
        if(PowerSaveSettings.dataOn) {
            reduction += PowerSaveSettings.dataWeight;
        }

        reduction = reduction + PowerSaveSettings.brightnessWeight + PowerSaveSettings.screenWeight;
        if(PowerSaveSettings.bluetoothOn) {
            reduction += PowerSaveSettings.bluetoothWeight;
        }

        reduction += PowerSaveSettings.cellWeight;
        if(PowerSaveSettings.phoneOn) {
            reduction += PowerSaveSettings.phoneWeight;
        }

        if(PowerSaveSettings.appOn) {
            reduction += PowerSaveSettings.appWeight;
        }

        if(PowerSaveSettings.autoOn) {
            reduction += PowerSaveSettings.autoWeight;
        }

        if(PowerSaveSettings.idleOn) {
            reduction += PowerSaveSettings.idleWeight;
        }

        if(PowerSaveSettings.kernelOn) {
            reduction += PowerSaveSettings.kernelWeight;
        }

        // Continuing the example with the default flags: 900 - 0.0515 * 900 = 853.65, truncated to
        // 853. With every flag on and the default weights, the reduction is 0.3045.
        PowerSaveSettings.useTime = (int) (PowerSaveSettings.useTime
                - reduction * PowerSaveSettings.useTime);
    }

    public static void loadPowerMode(Context context, String modeName) {
        // Mode 0 is Context.MODE_PRIVATE, and each mode name is its own preferences file.
        SharedPreferences preferences = context.getSharedPreferences(modeName, 0);
        // Only normal_mode and saving_mode set wifiOn and brightness, each with its own defaults;
        // any other name leaves both as they were.
        if(modeName.equals("normal_mode")) {
            PowerSaveSettings.wifiOn = preferences.getBoolean("is_wifi_on", true);
            PowerSaveSettings.brightness = preferences.getInt("brightness", 0);
        } else if(modeName.equals("saving_mode")) {
            PowerSaveSettings.wifiOn = preferences.getBoolean("is_wifi_on", false);
            PowerSaveSettings.brightness = preferences.getInt("brightness", 64);
        }

        // These three flags are read for any mode name. phoneOn, appOn, idleOn and kernelOn are
        // not touched here. brightness is stored, but recalculateUseTime does not read it.
        PowerSaveSettings.dataOn = preferences.getBoolean("is_data_on", false);
        PowerSaveSettings.bluetoothOn = preferences.getBoolean("is_bluetooth_on", false);
        PowerSaveSettings.autoOn = preferences.getBoolean("is_automatcally_on", false);
    }
}
