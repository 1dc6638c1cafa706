/*
 * Holds index-paired title, message and button texts for a device-specific offer, and a check that
 * the device matches one brand and two model names.
 */
package device.rights

import android.os.Build

object HuaweiRightsConfig {
    /**
     * brand and model are vars, so reassigning them changes what isHuawei returns.
     */
    var brand: String = Build.BRAND
    var model: String = Build.MODEL
    val rewardTitles: Array<String> = arrayOf("华为专属特权待领取", "华为专属福利已发放")
    val rewardMessages: Array<String> = arrayOf(
        "登录即可领取华为专属特权礼包——7天VIP会员（视频讲题免费看）和直播课优惠券！",
        "华为专属特权福利已发放。7天VIP会员，视频讲解免费看，更有直播课专属优惠券。快去体验吧！"
    )
    val primaryButtonLabels: Array<String> = arrayOf("登录领取", "搜题看讲解")
    val secondaryButtonLabels: Array<String> = arrayOf("暂不领取", "查看优惠券")

    fun isHuawei(): Boolean {
        val isHuawei = "HUAWEI" == brand && ("BLM-00" == model || "MLB-00" == model)
        return isHuawei
    }
}
