/*
 * Which splash interactions to show, with their notification style, coupon policy and slide
 * position.
 */
package ad.render2

data class SplashInteractionDecision(
    val showAdAction: Boolean,
    val notificationStyle: NotifyStyle?,
    val couponPolicy: CouponPolicy,
    val showSlideComponent: Boolean,
    val slidePosition: String
)
