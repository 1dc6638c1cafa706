package com.dradenor.nlog.config

/**
 * Settings of the event tracker: the app id under which events are sent, the address of the
 * tracking config (with %s for the app id) and the address used instead in test mode.
 */
class TrackerConfiguration(
    val appId: String,
    val configUrl: String,
    val testConfigUrl: String
) {
    var isUseTestConfigUrl = false
        private set

    /** When true the tracker collects no OAID. */
    var isDisableOaid = false

    fun useTestConfigUrl(useTest: Boolean): TrackerConfiguration {
        isUseTestConfigUrl = useTest
        return this
    }

    /** The config address in use, with the app id filled in. */
    fun getCurrentConfigUrl(): String =
        String.format(if (isUseTestConfigUrl) testConfigUrl else configUrl, appId)
}
