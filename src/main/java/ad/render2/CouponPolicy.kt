/*
 * Coupon display settings: visibility, amount text, and whether the button is clickable and
 * animated.
 */
package ad.render2

data class CouponPolicy(
    val show: Boolean,
    val amountText: String,
    val buttonClickable: Boolean,
    val buttonAnimated: Boolean
)
