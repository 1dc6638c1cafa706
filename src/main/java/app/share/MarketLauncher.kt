package app.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import app.AppContext
import app.compat.PackageQueries
import com.bridania.atp.R
import app.util.showToastForObject
import java.util.Locale

/**
 * 应用市场跳转辅助：先尝试品牌默认市场，再回退到系统中可用的应用商店。
 */
internal object MarketLauncher {
    /**
     * Keys are lowercase brand names, compared against the lowercased Build.BRAND; several brands
     * may share one store package.
     */
    val brandMarketPackages = mapOf(
        "xiaomi" to "com.xiaomi.market",
        "huawei" to "com.huawei.appmarket",
        "honor" to "com.huawei.appmarket",
        "vivo" to "com.bbk.appstore",
        "oppo" to "com.oppo.market",
        "jinli" to "com.gionee.aora.market",
        "gionee" to "com.gionee.aora.market",
        "meizu" to "com.meizu.mstore",
        "samsung" to "com.sec.android.app.samsungappa"
    )

    /**
     * 打开指定包名的应用市场详情页。
     */
    fun openMarketForPackage(packageName: String) {
        startMarketDetails(AppContext.application, packageName)
    }

    /**
     * 启动应用市场详情 Intent，按品牌优先级匹配可用市场。
     */
    @JvmName("startMarketDetails")
    fun startMarketDetails(context: Context, packageName: String): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        val packageManager = context.packageManager
        val resolveInfos = PackageQueries.queryIntentActivities(
            packageManager,
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // Returning null tells callers that no store was launched; openMarketForPackage ignores
        // the result.
        if (resolveInfos.isEmpty()) {
            showToastForObject("请安装应用商店")
            return null
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so "HONOR" becomes
        // "honor" and maps to com.huawei.appmarket.
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        val matchedResolveInfo = findMatchingResolveInfo(brandMarketPackages[brand], resolveInfos)
        val resolveInfo = matchedResolveInfo ?: findFallbackResolveInfo(context, resolveInfos)
        resolveInfo?.let {
            intent.setClassName(it.activityInfo.packageName, it.activityInfo.name)
        }
        // NEW_TASK is needed because the context may be the application rather than an activity,
        // as it is in openMarketForPackage.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return intent
    }

    /**
     * 匹配品牌对应市场包名。
     */
    fun findMatchingResolveInfo(
        marketPackage: String?,
        resolveInfos: List<ResolveInfo>
    ): ResolveInfo? {
        // A null marketPackage (a brand missing from the map) matches nothing, so this returns
        // null.
        return resolveInfos.firstOrNull { marketPackage == it.activityInfo.packageName }
    }

    /**
     * 从配置的市场列表中回退匹配。
     */
    fun findFallbackResolveInfo(
        context: Context,
        resolveInfos: List<ResolveInfo>
    ): ResolveInfo? {
        val marketPackages = context.resources.getStringArray(R.array.market_packages)
        // The order of the resource array sets the priority: the first configured package that has
        // a handler wins, not the first handler in the list.
        return marketPackages.firstNotNullOfOrNull { marketPackage ->
            resolveInfos.find { marketPackage == it.activityInfo.packageName }
        }
    }
}
