/*
 * Reads the device's Wi-Fi IPv4 address and tests IPv4 strings against fixed ranges. Both work on
 * dotted-quad strings. ipToLong turns such a string into a number, and isIpInBlockedRange compares
 * that number with the lazily built blockedRanges list. Any parse failure during a check makes
 * that check return false instead of throwing.
 */
package com.bridania.atp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface
import kotlin.math.pow

object IpAddressUtils {
    fun getLocalIpv4Address(context: Context): String? {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns null with no active network, and also when the active network is not Wi-Fi, even
        // if another link has an address.
        val activeNetwork = connectivityManager.activeNetwork ?: return null
        val caps = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
            return null
        }
        // Only the Wi-Fi link's own interface is read, not whichever interface comes first.
        val wifiInterface = connectivityManager.getLinkProperties(activeNetwork)?.interfaceName

        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            // If the link reports no interface name, no interface matches and the method returns
            // null.
            if (!networkInterface.isUp || networkInterface.isLoopback || networkInterface.name != wifiInterface) {
                continue
            }
            val addresses = networkInterface.inetAddresses
            while (addresses.hasMoreElements()) {
                val address = addresses.nextElement()
                // Only the first IPv4 address of the matching interface is returned; IPv6
                // addresses are skipped.
                if (address is Inet4Address) {
                    return address.hostAddress
                }
            }

        }
        return null
    }

    private fun ipToLong(ip: String): Long {
        val parts = ip.split(".")
        if (parts.size != 4) throw Exception("Invalid IP address")
        var result: Long = 0

        parts.forEachIndexed { index, part ->
            val octet = part.toIntOrNull() ?: throw Exception("Invalid IP address")
            if (octet !in 0..255) throw Exception("Invalid IP address")
            // The pow result is a Double and is converted back to Long, but every octet value
            // stays well below Double's exact-integer limit.
            result += (octet * 256.0.pow(3 - index)).toLong()
        }
        return result
    }

    /**
     * 判断 ip 是否在指定 ip 段内
     */
    fun isIpInBlockedRange(ip: String): Boolean {
        try {
            val ipValue = ipToLong(ip)
            // Reading the lazy list inside the try block means an exception while building the
            // ranges is caught here and gives false.
            val blockedRanges = blockedRanges

            if (blockedRanges.isEmpty()) {
                return false
            }

            // Both ends are inclusive, so an address equal to startIpValue or endIpValue counts as
            // inside; a range whose start exceeds its end matches nothing.
            return blockedRanges.any { range ->
                ipValue in range.startIpValue..range.endIpValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // Read on the first check, so that a range that does not parse fails that check, not the object.
    private val blockedRanges: List<IpRange> by lazy {
        listOf(
        IpRange(
            startIpValue = ipToLong(""),
            endIpValue = ipToLong(""),
        ),
        IpRange(
            startIpValue = ipToLong(""),
            endIpValue = ipToLong(""),
        )
    )
    }

    /**
     * Holds the range bounds as numbers from ipToLong, so a comparison never involves strings.
     */
    data class IpRange(
        val startIpValue: Long,
        val endIpValue: Long,
    )
}
