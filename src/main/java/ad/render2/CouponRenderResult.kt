/*
 * A rendered coupon's root view plus its optional button view.
 */
package ad.render2

data class CouponRenderResult(
    val rootView: android.view.View,
    val buttonView: android.view.View?
)
