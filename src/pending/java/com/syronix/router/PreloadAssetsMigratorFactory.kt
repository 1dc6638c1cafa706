/*
 * Every config yields a PreloadAssetsResourcesMigrator built from that config.
 */
package com.syronix.router

import app.jalsaren.AdLoadStrategy

object PreloadAssetsMigratorFactory {
    @JvmStatic
    fun createMigratorByConfig(config: AdLoadStrategy): IPreloadAssetsMigrator {
        return PreloadAssetsResourcesMigrator(config)
    }
}
