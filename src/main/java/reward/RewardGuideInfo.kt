package reward

/**
 * What the invitation reward dialog shows: the activity's cover image, the inviter's avatar and
 * name, the title, the page its button opens and the seconds before it opens by itself.
 */
data class RewardGuideInfo(
    val inviteeType: Int,
    val activityImage: String?,
    val avatar: String?,
    val headerTitle: String?,
    val subTitle: String?,
    val link: String?,
    val countdown: Int,
)
