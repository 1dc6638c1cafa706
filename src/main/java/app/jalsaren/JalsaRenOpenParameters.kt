package app.jalsaren

/**
 * 打开微信小程序的参数
 */
 data class JalsaRenOpenParameters(
    val userName: String,
    val path: String,
    val type: Int,
    val handlesURLScheme: Int,
    val flowPond: String
)
