package reward

/** The reward slot's side of a reward-video adapter: the reward was earned or the video failed. */
interface RewardAdFree {
    fun onRewardVerify()

    fun onShowError(code: Int, msg: String?)
}
