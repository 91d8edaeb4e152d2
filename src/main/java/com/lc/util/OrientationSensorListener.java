/*
 * Turns raw accelerometer readings into the tracker's tilt values, using the axis indexes and sign
 * the tracker picked. Each reading is clamped to -9 to 9 and scaled to -1 to 1, and tiltAngle
 * becomes -10 to 10. For example, a reading of 4.5 with sign 1 gives a normalized value of 0.5 and
 * an angle of -5.
 */
package com.lc.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationSensorListener implements SensorEventListener {
    final OrientationTracker tracker;

    OrientationSensorListener(OrientationTracker tracker) {
        super();
        this.tracker = tracker;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        this.tracker.tiltX = event.values[this.tracker.xAxis];
        this.tracker.tiltY = event.values[this.tracker.yAxis];
        if (this.tracker.tiltX > 9f) {
            this.tracker.tiltX = 9f;
        } else if (this.tracker.tiltX < -9f) {
            this.tracker.tiltX = -9f;
        }

        // tiltY is clamped but not used further here.
        if (this.tracker.tiltY > 9f) {
            this.tracker.tiltY = 9f;
        } else if (this.tracker.tiltY < -9f) {
            this.tracker.tiltY = -9f;
        }

        this.tracker.normalizedX = this.tracker.tiltX / 9f;
        this.tracker.tiltAngle = -10f * this.tracker.normalizedX * this.tracker.sign;
    }
}
