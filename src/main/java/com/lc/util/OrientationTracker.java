package com.lc.util;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * Track device orientation for calculating tilt effect.
 */
public final class OrientationTracker {
    float tiltX;
    float tiltY;
    float normalizedX;
    float tiltAngle;
    int xAxis = 0;// index into the sensor values, 0 or 1
    int yAxis = 1;
    int sign = 1;
    private boolean landscape = false;
    private final SensorEventListener sensorListener = new OrientationSensorListener(this);
    private Context context;

    public OrientationTracker(Context context) {
        this.context = context;
        context.getSystemService("window");
        Configuration configuration = this.context.getResources().getConfiguration();
        int rotation = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay()
                .getRotation();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape the accelerometer's x
        // and y indexes swap, so tiltX follows the screen's horizontal axis.
        if (configuration.orientation == 2) {
            this.xAxis = 1;
            this.yAxis = 0;
            this.landscape = true;
        } else {
            this.xAxis = 0;
            this.yAxis = 1;
            this.landscape = false;
        }

        // Rotations 0 and 1 (ROTATION_0, ROTATION_90) keep sign 1 and 180 and 270 flip it.
        // Landscape then flips it once more.
        if (rotation == 0 || rotation == 1) {
            this.sign = 1;
        } else {
            this.sign = -1;
        }

        if (this.landscape) {
            this.sign *= -1;
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        // Sensor type 1 is TYPE_ACCELEROMETER, and delay 2 is SENSOR_DELAY_UI.
        sensorManager.registerListener(this.sensorListener, sensorManager.getDefaultSensor(1), 2);
    }

    /**
     * Unregisters the listener and clears the context. A second call would find the context null.
     */
    public void stopListening() {
        ((SensorManager) this.context.getSystemService("sensor"))
                .unregisterListener(this.sensorListener);
        this.context = null;
    }

    public float getTiltAngle() {
        return this.tiltAngle;
    }
}
