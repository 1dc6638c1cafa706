/*
 * Turns accelerometer readings into a device rotation in degrees and reports each change to the
 * subclass through onOrientationChanged. The constructor takes the accelerometer from the
 * SensorProvider. With no provider or no sensor, no listener is created and start and stop do
 * nothing. start and stop register and unregister the inner SensorListener with the SensorManager,
 * and the listening flag keeps a repeated call from registering or unregistering twice.
 */
package app.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.OrientationListener;

import app.sensor.SensorProvider;

public abstract class OrientationSensor {

    public SensorEventListener sensorListener;
    public Sensor sensor;
    private OrientationListener listener;
    public int samplingPeriod;
    public SensorProvider provider;

    public boolean listening = false;
    public SensorManager sensorManager;
    private int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    public OrientationSensor(Context context, SensorProvider provider) {
        this(context, SensorManager.SENSOR_DELAY_NORMAL, provider);
    }

    public OrientationSensor(Context context, int dur, SensorProvider provider) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.provider = provider;
        samplingPeriod = dur;
        sensor = getSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorListener = new SensorListener();
        }
    }

    public abstract void onOrientationChanged(int rotation);

    public final Sensor getSensor(int type) {
        if (provider != null) {
            return provider.getSensor(type);
        }
        return null;
    }


    public boolean hasSensor() {
        return sensor != null;
    }

    public void stop() {
        if (sensor == null) {
            return;
        }
        if (listening) {
            sensorManager.unregisterListener(sensorListener);
            listening = false;
        }
    }

    public void start() {
        if (sensor == null) {
            return;
        }
        if (!listening) {
            sensorManager.registerListener(sensorListener, sensor,
                    samplingPeriod);
            listening = true;
        }
    }

    public class SensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            float magnitude = x * x + y * y;     // 平面合成力
            int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
            // Compares squared values: the reading is used only when the in-plane force is at
            // least half the vertical one, so a device lying flat, e.g. values (0, 0, 9.8), stays
            // at ORIENTATION_UNKNOWN.
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29577957855f; // 180.0f / Math.PI;
                float angle = (float)Math.atan2(-y, x) * oneEightyOverPi;
                // Example: the upright reading (0, 9.8, 0) gives x 0 and y -9.8, atan2(9.8, 0) is
                // 90 degrees, and the orientation is 90 - 90 = 0. The loops then fold any result
                // into 0 to 359.
                orientation = 90 - Math.round(angle);

                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }

            }

            if (listener != null) {
                listener.onSensorChanged(Sensor.TYPE_ACCELEROMETER, event.values);
            }

            // lastOrientation starts as ORIENTATION_UNKNOWN, so the callback fires only on a
            // change and never for a device that stays flat from the start.
            if (orientation != lastOrientation) {
                lastOrientation = orientation;
                OrientationSensor.this.onOrientationChanged(orientation);
            }

        }
    }


}
