/*
 * Detects shakes from accelerometer readings: after startListening registers it, each accepted
 * sample is compared with the previous one, and a large enough change per millisecond notifies
 * every registered OnShakeListener. Samples closer than MIN_INTERVAL_MS to the last accepted one
 * are dropped, and stopListening ends the readings.
 */
package com.nortator.tvmgr.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    Context context;
    ArrayList<OnShakeListener> listeners;

    /**
     * Compared against the scaled change rate computed in onSensorChanged; raise it to require a
     * harder shake.
     */
    public int threshold = 2000;

    float lastX;
    float lastY;
    float lastZ;

    long lastTimestamp;

    static final int MIN_INTERVAL_MS = 100; // 设定两次监测间的间距不得小于此数值防止冗余操作

    SensorManager sensorManager;

    public ShakeDetector(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        listeners = new ArrayList<OnShakeListener>();
    }

    public void addListener(OnShakeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnShakeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns false when there is no SensorManager, no accelerometer, or registration fails.
     */
    public boolean startListening() {
        boolean accelSupported = false;
        if (sensorManager != null) {
            // 找到一个加速器传感
            Sensor sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // 注册监听器，第一个参数是Listener，第二个参数是Sensor，第三个参数为采样频率
                accelSupported = sensorManager.registerListener(this,
                        sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        return accelSupported;
    }

    public void stopListening() {
        if (sensorManager != null) {
            // Unregisters this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long timestamp = System.currentTimeMillis();
        // lastTimestamp starts at 0, so the first sample is always accepted; its huge elapsed time
        // keeps the computed rate near zero, so the jump from the zeroed last values does not
        // count as a shake.
        long timeElapsed = timestamp - lastTimestamp;

        if (timeElapsed >= MIN_INTERVAL_MS) {
            lastTimestamp = timestamp;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // Change magnitude divided by elapsed ms, times 10000: a change of 5 over 100 ms gives
            // 500, below the 2000 threshold; a change of 25 over 100 ms gives 2500 and fires.
            float accelration = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY
                    + deltaZ * deltaZ)
                    / timeElapsed * 10000.0F;

            if (accelration > threshold) {
                notifyShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void notifyShake() {
        // Listeners run on the thread that delivers sensor events; removing one from inside
        // onShake throws ConcurrentModificationException.
        for (OnShakeListener listener : listeners) {
            listener.onShake();
        }
    }

}
