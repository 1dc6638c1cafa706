package com.dradenor.base.annotation

/**
 * Marks the activity that is the app's main (home) page; its launch dot is sent delayMillis after
 * it is created.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AppMainPage(val delayMillis: Long = 0L)
