/*
 * Loads the app's own PackageInfo with flags 0 through PackageManagerAdapter on the first read of
 * packageInfo and reuses it after that, so ServiceLocator.appContext must be set by then.
 */
@file:Suppress("DEPRECATION")

package com.bridania.atp.utils

import android.content.pm.PackageInfo
import com.bridania.atp.di.ServiceLocator
import com.dradenor.privacy.PackageManagerAdapter

private val packageInfoLazy: Lazy<PackageInfo> = lazy { loadPackageInfo() }

val packageInfo: PackageInfo
    get() = packageInfoLazy.value

private fun loadPackageInfo(): PackageInfo {
    return PackageManagerAdapter.getPackageInfo(
        ServiceLocator.appContext.packageManager,
        ServiceLocator.appContext.packageName,
        0
    )
}
