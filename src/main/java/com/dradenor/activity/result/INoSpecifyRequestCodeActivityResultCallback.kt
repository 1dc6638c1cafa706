package com.dradenor.activity.result

/** Hears every result its activity gets, whatever the request code. */
interface INoSpecifyRequestCodeActivityResultCallback {
    fun onActivityResult(result: ActivityResult)
}
