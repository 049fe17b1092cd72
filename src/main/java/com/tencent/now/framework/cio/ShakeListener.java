/*
 * Turns accelerometer readings into a shake event. Each reading's magnitude is compared with a
 * threshold. The time of the last accepted shake keeps callbacks at least one second apart.
 * Readings from any other sensor type are ignored.
 */
package com.tencent.now.framework.cio;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that calls onShake when the device is shaken hard, at most once a second.
 */
public abstract class ShakeListener implements SensorEventListener {
    /**
     * This is 2.5 g, about 24.5 m/s². A device at rest reads about 1 g, so only a strong jolt
     * passes.
     */
    private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final long SHAKE_INTERVAL_MS = 1000;
    private long lastShakeTime;

    public abstract void onShake();

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // Both tests must pass. A reading of 30 m/s² that comes 800 ms after the last shake is
        // ignored and does not move lastShakeTime. lastShakeTime starts at 0, so the first strong
        // reading always fires.
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL_MS) {
            lastShakeTime = now;
            onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
