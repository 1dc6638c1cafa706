package ad.event

/** What an ad-free grant covers: every ad, or the feed ads for the rest of this app run. */
enum class AdFreeType {
    ALL_AD,
    ALL_EXPRESS_ONE_LIFE
}
