package ad.config

/** Ad kinds the SDK dispatches; adType is the number the ad server uses. */
enum class AdType(val adType: Int) {
    SPLASH(1),
    INTERSTITIAL(2),
    REWARD(3),
    FLOW(4)
}
