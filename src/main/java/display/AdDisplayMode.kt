package display

/** How a feed slot shows its ad: not at all, one card, or the main/sub half of a double card. */
enum class AdDisplayMode {
    NONE,
    ONE,
    DOUBLE_MAIN,
    DOUBLE_SUB
}
