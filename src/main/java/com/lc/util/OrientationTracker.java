package com.lc.util;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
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
        Configuration configuration = this.context.getResources().getConfiguration();
        int rotation = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation();
        // In landscape the accelerometer's x and y indexes swap, so tiltX follows the screen's
        // horizontal axis.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.xAxis = 1;
            this.yAxis = 0;
            this.landscape = true;
        } else {
            this.xAxis = 0;
            this.yAxis = 1;
            this.landscape = false;
        }

        // Rotations 0 and 90 keep sign 1 and 180 and 270 flip it. Landscape then flips it once
        // more.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
            this.sign = 1;
        } else {
            this.sign = -1;
        }

        if (this.landscape) {
            this.sign *= -1;
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this.sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Unregisters the listener and clears the context. A second call would find the context null.
     */
    public void stopListening() {
        ((SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE))
                .unregisterListener(this.sensorListener);
        this.context = null;
    }

    public float getTiltAngle() {
        return this.tiltAngle;
    }
}
