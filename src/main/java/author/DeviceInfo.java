/*
 * Exposes device and app details through static fields and getters, using an application Context
 * that initialize stores. Getters that need the context catch failures and return an empty string,
 * so calling them before initialize gives an empty string instead of throwing. The IPv4 address is
 * looked up once, when the class is initialized.
 */
package author;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dradenor.privacy.PackageManagerAdapter;
import com.dradenor.privacy.PrivateApisAsmAdapter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import support.util.Logger2;

public class DeviceInfo {
    /**
     * This is set during class initialization and never refreshed. It is null when no non-loopback
     * IPv4 address is found or the lookup fails.
     */
    public static final String ipAddress = getLocalIpAddress();
    public static int screenDensity = 0;
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static String ipAddressCache = null;

    public static Context context = null;
    public static String product = Build.PRODUCT;

    public static String deviceId() {
        try {
            // A null context or any exception from the adapter call lands in the catch, which
            // returns an empty string.
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return PrivateApisAsmAdapter.deviceId(phoneMgr);
        } catch (Exception e) {
            return "";
        }
    }

    public static void initialize(Application ant) {
        // Only the first call stores a context, and later calls leave it unchanged. The
        // application context is kept, not the Application object passed in.
        if (context == null) {
            context = ant.getApplicationContext();
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName() {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName() {
        PackageInfo packageInfo = null;
        // Before initialize this returns early. A failed package lookup leaves packageInfo null
        // and also ends in an empty string.
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = PackageManagerAdapter.getPackageInfo(packageManager, getPackageName(), 0);
        } catch (Exception e) {
        }
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    // Returns the first non-loopback IPv4 address of any interface
    public static String getLocalIpAddress() {
        try {
            // The loop advances only through nextElement in the body, because the update clause
            // reassigns en to itself. The first match in enumeration order wins, so interfaces
            // later in the order are never examined.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); en = en) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> ips = intf.getInetAddresses();
                while (ips.hasMoreElements()) {
                    InetAddress inetAddress = ips.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            System.err.print("error");
            return null;
        } catch (Exception e2) {
            Logger2.logError(Logger2.logTag, e2.getMessage());
            return null;
        }
    }
}
