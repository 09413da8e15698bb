/*
 * Turns device sensors into two callbacks: a one-time starting pitch and a stream of rotation
 * increments in degrees. After start, gyroscope events are only counted while the controller waits
 * for an orientation reading. The first orientation event reports its pitch and unregisters the
 * orientation sensor; if more than maxSamples gyro events pass without one, -90 is reported
 * instead. Only after that does gyroscope integration begin. start and stop reset the counters, so
 * the whole handshake repeats.
 */
package com.tencent.common.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MV360SensorController implements SensorEventListener {

    public final static String TAG = MV360SensorController.class.getSimpleName();

    /**
     * Sensor timestamps are in nanoseconds; for example, a gap of 20,000,000 ns gives dT = 0.02 s.
     */
    public static final float NANOS_TO_SECONDS = 1.0f / 1000000000.0f;

    /**
     * Integrated angle per axis in radians. prevGyroAngles holds the values last reported, so each
     * callback receives only the increment.
     */
    public float[] gyroAngles = new float[3];
    public float[] prevGyroAngles = new float[3];
    public long lastTimestamp;

    public SensorManager sensorManager;
    public Sensor gyroscope;
    public Sensor orientationSensor;

    public boolean registered = false;
    /**
     * Set once an initial pitch has been reported, whether from the sensor or from the timeout;
     * until then gyro events are only counted.
     */
    public boolean done = false;
    public int sampleCount = 0;
    public final int maxSamples = 100;

    public float initialPitch = -90f;

    public SensorChangeListener listener;

    public interface SensorChangeListener {
        void onRotationChanged(float deltaX, float deltaY, float deltaZ);
        void onInitialPitch(float pitch);
    }

    public MV360SensorController(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE); // 陀螺仪
        this.orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION); // 方向传感器
    }

    public boolean isRegistered() {
        return registered;
    }

    public void start() {
        registered = true;
        done = false;
        sampleCount = 0;
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        registered = false;
        done = false;
        lastTimestamp = 0;
        sampleCount = 0;
        sensorManager.unregisterListener(this, gyroscope);
        sensorManager.unregisterListener(this, orientationSensor);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            if (!done) {
                sampleCount++;
                // no orientation reading arrived in time, fall back to the default pitch
                if (sampleCount > maxSamples) {
                    if (listener != null) {
                        listener.onInitialPitch(-90f);
                    }
                    done = true;
                    sensorManager.unregisterListener(this, orientationSensor);
                }
            } else {
                // After the handshake or a stop, the first gyro event only records its timestamp,
                // because there is no interval yet.
                if (lastTimestamp != 0) {
                    float dT = (event.timestamp - lastTimestamp) * NANOS_TO_SECONDS;

                    gyroAngles[0] += event.values[0] * dT;
                    gyroAngles[1] += event.values[1] * dT;
                    gyroAngles[2] += event.values[2] * dT;

                    // Example: 1.5 rad/s about X for 0.02 s adds 0.03 rad, which is reported as
                    // about 1.72 degrees.
                    float anglesX = (float) Math.toDegrees(gyroAngles[0] - prevGyroAngles[0]);
                    float anglesY = (float) Math.toDegrees(gyroAngles[1] - prevGyroAngles[1]);
                    float anglesZ = (float) Math.toDegrees(gyroAngles[2] - prevGyroAngles[2]);

                    if (listener != null) {
                        // The X and Y increments are passed swapped, so rotation about the device
                        // Y axis arrives as the listener's deltaX.
                        listener.onRotationChanged(anglesY, anglesX, anglesZ);
                    }

                    prevGyroAngles[0] = gyroAngles[0];
                    prevGyroAngles[1] = gyroAngles[1];
                    prevGyroAngles[2] = gyroAngles[2];
                }
                lastTimestamp = event.timestamp;
            }
        } else if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if (!done) {
                // For TYPE_ORIENTATION, values[1] is the pitch in degrees.
                initialPitch = event.values[1];
                if (listener != null) {
                    listener.onInitialPitch(initialPitch);
                }
                done = true;
                sensorManager.unregisterListener(this, orientationSensor);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setListener(SensorChangeListener listener) {
        this.listener = listener;
    }
}
