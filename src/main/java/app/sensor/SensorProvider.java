/*
 * Looks up an Android Sensor by its type constant, returning null when none is available.
 */
package app.sensor;

import android.hardware.Sensor;

import androidx.annotation.Nullable;

public interface SensorProvider {
    @Nullable
    Sensor getSensor(int type);
}
