package listener

/** The interstitial slot's side of an interstitial adapter: where showing the ad went wrong. */
interface AdLoadListener {
    fun onShowError(code: Int, msg: String?)
}
