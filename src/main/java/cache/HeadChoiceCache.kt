package cache

/**
 * The image JSON a picture screen leaves for the page that asked for it: the chosen avatar
 * (headChoiceImg) or chat background (chatBgImg). The head-change actions hand it to the page once
 * and clear it.
 */
class HeadChoiceCache private constructor() {

    var headChoiceImg: String = ""

    var chatBgImg: String = ""

    /** The preview screen's chat-background JSON. */
    fun saveJson(json: String) {
        chatBgImg = json
    }

    companion object {
        @JvmStatic
        val cache = HeadChoiceCache()
    }
}
