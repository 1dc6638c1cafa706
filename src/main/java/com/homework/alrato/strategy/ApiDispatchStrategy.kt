/*
 * Gives callers direct access to the base strategy's list of non-banned code positions and its
 * current ad position; both accessors return the live fields.
 */
package com.homework.alrato.strategy

import ad.config.AdType
import app.lifecycle.AdDispatcher
import com.homework.alrato.model.AdPos
import com.homework.alrato.model.CodePos

/** A strategy over API (server-rendered) code positions only. */
abstract class ApiDispatchStrategy(
    adPosId: String,
    adType: AdType,
    dispatcher: AdDispatcher?,
    appLoadSdkTime: Pair<Long, Long>
) : BaseDispatcherStrategy(adPosId, adType, dispatcher, appLoadSdkTime) {

    fun codePosList(): MutableList<CodePos> = allCodePosList

    fun adPos(): AdPos? = adPos
}
