/*
 * Reports the device's CPU instruction set, primary ABI and supported ABIs, and caches the first
 * two in fields after one lookup. getPrimaryCpuAbi first reads ApplicationInfo's hidden
 * primaryCpuAbi field by reflection. If that is empty, it maps getCurrentInstructionSet through
 * INSTRUCTION_SET_TO_ABI_MAP, and as a last step it falls back to the first entry of
 * Build.SUPPORTED_ABIS. isArm32 and isArm64 build on that result, while is64Bit asks the running
 * process instead.
 */
package com.dradenor.nlog.utils

import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.TextUtils
import app.net.config.AppContextHolder

object CpuAbiUtils {
    /**
     * Only these instruction sets have an entry. "arm", the fallback of getCurrentInstructionSet,
     * maps to null, which sends getPrimaryCpuAbi on to findMatchedAbi.
     */
    private val INSTRUCTION_SET_TO_ABI_MAP = mapOf(
        Pair("mips", "mips"),
        Pair("mips64", "mips64"),
        Pair("x86", "x86"),
        Pair("x86_64", "x86_64"),
        Pair("arm64", "arm64-v8a")
    )
    private var currentInstructionSet: String? = null
    private var primaryCpuAbi: String? = null

    /**
     * 取SUPPORTED_ABIS字段中的第一个ABI
     * 该方法并不表明CPU真实的ABI, 只是获取ABI最可能的结果
     */
    private fun findMatchedAbi(): String {
        var ret: String = ""
        val abis = getSupportAbis()
        if (abis.isNotEmpty()) {
            ret = abis[0]
        }
        return ret
    }

    /**
     * 获取当前CPU指令集, 用于表示CPU真实的ABI
     * 当前实现未区分set bit, 如特定的arm, 还是arm64
     */
    fun getCurrentInstructionSet(): String? {
        if (!TextUtils.isEmpty(currentInstructionSet)) {
            return currentInstructionSet
        } else {
            try {
                val classType = Class.forName("dalvik.system.VMRuntime")
                val vmRuntime = classType.getDeclaredMethod("getCurrentInstructionSet")
                vmRuntime.isAccessible = true
                // The method is static, so it is invoked with a null receiver, and a result that
                // is not a String is dropped to null.
                val instructionSet = vmRuntime.invoke(null)
                currentInstructionSet = if ((instructionSet is String)) instructionSet else null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(currentInstructionSet)) {
                currentInstructionSet = "arm"
            }
            return currentInstructionSet
        }
    }

    fun getPrimaryCpuAbi(): String? {
        // The cache is tested by emptiness, so an empty result from findMatchedAbi is never
        // treated as cached and every later call repeats the whole lookup.
        if (!TextUtils.isEmpty(primaryCpuAbi)) {
            return primaryCpuAbi
        } else {
            try {
                val appInfo = AppContextHolder.getContext().getApplicationInfo()
                val fld = ApplicationInfo::class.java.getDeclaredField("primaryCpuAbi")
                fld.isAccessible = true
                val abi = fld.get(appInfo)
                primaryCpuAbi = if ((abi is String)) abi else null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (TextUtils.isEmpty(primaryCpuAbi)) {
                primaryCpuAbi =
                    INSTRUCTION_SET_TO_ABI_MAP.get(getCurrentInstructionSet())
                if (TextUtils.isEmpty(primaryCpuAbi)) {
                    primaryCpuAbi = findMatchedAbi()
                }
            }
            return primaryCpuAbi
        }
    }

    fun getSupportAbi(): String {
        val resultAbi = StringBuilder()
        for (abi in getSupportAbis()) {
            resultAbi.append(abi).append(";")
        }
        // Removes the trailing separator, so ["arm64-v8a", "armeabi-v7a"] gives
        // "arm64-v8a;armeabi-v7a", and no ABIs give an empty string.
        if (resultAbi.isNotEmpty() && (resultAbi[resultAbi.length - 1] == ';')) {
            resultAbi.deleteCharAt(resultAbi.length - 1)
        }
        return resultAbi.toString()
    }

    fun getSupportAbis(): Array<String> {
        var abis = Build.SUPPORTED_ABIS
        if (abis == null) {
            abis = arrayOf<String>()
        }
        return abis
    }

    fun is64Bit(): Boolean {
        return android.os.Process.is64Bit()
    }

    /**
     * Compares only the given string against three 64-bit ABI names, so null or any other value
     * gives false.
     */
    fun is64BitAbi(abi: String?): Boolean {
        return "arm64-v8a".equals(abi) || "mips64".equals(abi) || "x86_64".equals(
            abi
        )
    }

    fun isArm32(): Boolean {
        val abi = getPrimaryCpuAbi()
        return "armeabi".equals(abi) || "armeabi-v7a".equals(abi)
    }

    fun isArm64(): Boolean {
        val abi = getPrimaryCpuAbi()
        return "arm64-v8a".equals(abi)
    }

}
