/*
 * Turns mode items into camera strategies and looks up a strategy, its index or its search type by
 * id. handleStrategyList builds strategies by reflection, and the other helpers read each
 * strategy's modeItem, so that list is normally built first.
 */
package com.dradenor.camera.enter

import com.dradenor.camera.entity.cameramode.FuseModeItem
import com.dradenor.camera.entity.cameramode.ModeItem
import com.dradenor.camera.entity.cameramode.PhotoBaseModeItem
import com.dradenor.camera.entity.cameramode.SingleModeItem
import com.dradenor.camera.entity.cameramode.WholeModeItem
import com.dradenor.camera.strategy.cameramode.BaseCameraStrategy

object CameraEnterUtil {
    @JvmStatic
    fun getStrategyFromStrategyList(strategyList: List<BaseCameraStrategy>, photoId: Int): BaseCameraStrategy {
        // An empty list yields a fresh default strategy instead of an index error.
        if (strategyList.isEmpty()) {
            return BaseCameraStrategy()
        }

        // Picks the first strategy whose modeItem.id matches, else the list's first entry; for
        // example, ids [5, 1] with photoId 2 give the id-5 strategy.
        return strategyList.filter { it.modeItem.id == photoId }
            .take(1)
            .ifEmpty {
                strategyList.subList(0,1)
            }[0]
    }


    @JvmStatic
    fun getLocationFromStrategyList(strategyList: List<BaseCameraStrategy>, photoId: Int): Int {
        // No match makes indexOfFirst return -1, which is raised to 0 so callers get the first
        // position.
        return  strategyList.indexOfFirst { it.modeItem.id == photoId }.coerceAtLeast(0)
    }

    @JvmStatic
    fun getSearchModesFromList(strategyList: List<BaseCameraStrategy>): IntArray {
        val searchModes = strategyList.map {
            getSearchTypeFromLocationId(it.modeItem.id)
        }.toIntArray()

        return searchModes
    }


    @JvmStatic
    fun getLocationIdFromSearchType(searchType: Int): Int {
        // Swaps 1 and 2, keeps 5 and sends anything else to 0, so this mapping and its mirror
        // below are each their own inverse on 0, 1, 2 and 5.
        return when (searchType) {
            1 -> {
                2
            }
            2 -> {
                1
            }
            5 -> {
                5
            }
            else -> {
                0
            }
        }
    }

    @JvmStatic
    fun getSearchTypeFromLocationId(locationId: Int): Int {
        return when (locationId) {
            1 -> {
                2
            }
            2 -> {
                1
            }
            5 -> {
                5
            }
            else -> {
                0
            }
        }
    }

    @JvmStatic
    fun handleStrategyList(currentModeList: List<ModeItem>?): MutableList<BaseCameraStrategy> {
        val finalStrategeList = mutableListOf<BaseCameraStrategy>()
        currentModeList?.forEach { originModeItem ->
            val classStrategy: Class<*> = Class.forName(originModeItem.strategyClass)
            val obs = classStrategy.newInstance()
            if (obs is BaseCameraStrategy) {
                val strategy = obs
                strategy.modeItem = originModeItem
                finalStrategeList.add(strategy)
            }
        }

        return finalStrategeList
    }


    @JvmStatic
    fun getModeItemFromSearchType(searchType: Int): ModeItem {
        return when (searchType) {
            1 -> {
                WholeModeItem()
            }
            2 -> {
                SingleModeItem()
            }
            5 -> {
                FuseModeItem()
            }
            else -> {
                // Unknown search types fall back to a plain PhotoBaseModeItem.
                PhotoBaseModeItem()
           }
        }
    }

    @JvmStatic
    fun getModeListFromStrategyList(finalStrategyList: List<BaseCameraStrategy>): MutableList<ModeItem> {
        return finalStrategyList.map {
            it.modeItem
        }.toMutableList()
    }

    @JvmStatic
    fun handleStrategyListData(strategyList: List<BaseCameraStrategy>, uiRotation: Int) {
        strategyList.forEach {
            // This changes the mode items in place, so every strategy reports the same uiRotation.
            it.modeItem.uiRotation = uiRotation
        }
    }
}
