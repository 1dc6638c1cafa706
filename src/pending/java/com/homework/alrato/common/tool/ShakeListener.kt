/*
 * Watches the accelerometer for one ad view and, on a shake stronger than the configured
 * threshold, releases itself, reports the shake and calls onShake. startSensing registers at once,
 * and attachToView ties registration to window attach and detach. Events are ignored unless the
 * view has window focus and passes both visibility checks. lastShakeTime lives in the companion
 * object, so all instances share one 100 ms gap between shakes.
 */
package com.homework.alrato.common.tool

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos
import com.homework.alrato.model.local.ShakeStartConfig
import com.homework.fastad.util.AdUtils
import shake.ShakeShieldChecker
import tracking.AccData
import kotlin.math.pow
import kotlin.math.sqrt

class ShakeListener(
    activity: Activity,
    private var view: View?,
    shakeStartConfig: ShakeStartConfig,
    private val position: Int,
    private val onShake: ((accData: AccData) -> Unit)?,
    var onFinish: (() -> Unit)?
) :
    SensorEventListener {

    /**
     * Once true, release does nothing, attachToView returns null and sensor events are skipped.
     */
    var released = false

    /**
     * Set before registerListener is called, even if that call throws.
     */
    private var registered = false

    /**
     * Makes reportShakeTrigger run at most once per instance.
     */
    var impressionReported = false

    var adPos: AdPos? = shakeStartConfig.adSlot?.adPos

    var codePos: CodePos? = shakeStartConfig.adSlot?.adCodePos

    var adType = shakeStartConfig.alraToType

    private var sensorManager: SensorManager? = activity.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    /**
     * Compared with the magnitude of the acceleration vector, which includes gravity, so a phone
     * at rest (about 9.8) stays under the default of 15.
     */
    private var shakeThreshold = shakeStartConfig.strategyConfig?.shakeAcc?.toFloat() ?: 15f //摇一摇触发控制

    private var reportDelayTime = shakeStartConfig.strategyConfig?.reportDelayTime

    /**
     * True only when enableCtrMutex equals 1. A missing config gives false.
     */
    private var ctrMutex = shakeStartConfig.strategyConfig?.let { it.enableCtrMutex == 1 } ?: false

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            registerSensor()
        }

        // Clearing the flag lets the next attach register the sensor again.
        override fun onViewDetachedFromWindow(v: View) {
            registered = false
            sensorManager?.unregisterListener(this@ShakeListener)
        }

    }

    /**
     * Runs onFinish at most once, because the released guard returns early on later calls.
     */
    fun release() {
        if (released) {
            return
        }
        view?.removeOnAttachStateChangeListener(attachListener)
        sensorManager?.unregisterListener(this)
        view = null
        onFinish?.invoke()
        released = true
    }

    fun startSensing(): ShakeListener {
        registerSensor()
        return this
    }

    private fun registerSensor() {
        if (!registered) {
            registered = true
            try {
                sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only adds the attach listener. Sensing starts on the next attach or through startSensing.
     */
    fun attachToView(): ShakeListener? {
        if (released) {
            return null
        }
        view?.addOnAttachStateChangeListener(attachListener)
        return this
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            if (view?.hasWindowFocus() != true) {
                return
            }
            view?.let { v ->
                if (!AdUtils.isViewVisibleArea(v)) {
                    return
                }
            }
            if (view?.let { v-> AdUtils.isViewVisibleChain(v) } != true) {
                return
            }

            if (!released) {
                val currentTimeMillis = System.currentTimeMillis()
                // The 100 ms gap counts from the last shake of any instance.
                if (currentTimeMillis - lastShakeTime > 100) {
                    val x = it.values[0]
                    val y = it.values[1]
                    val z = it.values[2]
                    // For example, x=10, y=10 and z=5 give sqrt(225)=15, which is not above 15, so
                    // nothing fires.
                    val acceleration = sqrt((x.pow(2) + y.pow(2) + z.pow(2)).toDouble())
                    if (!(acceleration <= shakeThreshold)) {
                        // Releasing first stops further events and calls onFinish before the
                        // reports and onShake.
                        release()
                        ShakeShieldChecker.reportShakeClick(adPos?.adId, codePos, adType, position)
                        if (!impressionReported) {
                            impressionReported = true
                            ShakeShieldChecker.reportShakeTrigger(adPos, codePos, position)
                        }
                        lastShakeTime = currentTimeMillis
                        onShake?.invoke(AccData(x, y, z, optimize = true, optimizeReportDelayTime = reportDelayTime, enableCtrMutex = ctrMutex))
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    companion object {
        /**
         * Only written when a shake fires, and shared by every ShakeListener.
         */
        var lastShakeTime = 0L
    }
}
