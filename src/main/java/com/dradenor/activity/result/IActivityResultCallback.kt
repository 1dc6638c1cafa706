package com.dradenor.activity.result

/** A result callback that is also told the request code it was given. */
interface IActivityResultCallback : INoSpecifyRequestCodeActivityResultCallback {
    fun onRequestCodeGet(requestCode: Int)
}
