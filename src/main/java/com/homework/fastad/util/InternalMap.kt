package com.homework.fastad.util

import android.os.CountDownTimer

/** A countdown of totalMs in stepMs ticks: onTick gets the time left, onFinish runs at the end. */
class InternalMap(
    totalMs: Long,
    stepMs: Long,
    private val onTick: (Long) -> Unit,
    private val onFinish: () -> Unit
) : CountDownTimer(totalMs, stepMs) {

    override fun onTick(millisUntilFinished: Long) = onTick.invoke(millisUntilFinished)

    override fun onFinish() = onFinish.invoke()
}
