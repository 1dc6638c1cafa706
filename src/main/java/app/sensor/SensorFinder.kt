/*
 * Finds a sensor of a given type, caching SensorManager's full list in a volatile field after the
 * first query. If no manager is returned, null is stored and the query repeats on the next call.
 * Any exception yields null.
 */
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

internal class SensorFinder(private val context: Context) : SensorProvider {
    @Volatile
    var sensors: List<Sensor>? = null

    override fun getSensor(type: Int): Sensor? {
        return runCatching {
            val sensorList = sensors
                ?: (context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
                    ?.getSensorList(Sensor.TYPE_ALL)
                    .also { sensors = it }

            sensorList?.firstOrNull { it.type == type }
        }.getOrNull()
    }
}
