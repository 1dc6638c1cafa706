/*
 * Closed set of three singleton states: Ai, Chat and Finish.
 */
package com.bridania.atp.activity

sealed class ActivityState {
    object Ai : ActivityState()
    object Chat : ActivityState()
    object Finish : ActivityState()
}
