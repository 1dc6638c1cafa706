/*
 * Holds an action name paired with the first URL it concerns.
 */
package com.syronix.hybrid.stat

class ActionStatEvent (
    val actionName: String,
    val firstUrl: String
)
