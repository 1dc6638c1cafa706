package com.dradenor.base.annotation

/**
 * Marks the activity that is the app's main (home) page.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AppMainPage
