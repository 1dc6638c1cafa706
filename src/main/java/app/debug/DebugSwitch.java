/*
 * Public static flag that LogUtil2 reads to force debug logging on.
 */
package app.debug;

public class DebugSwitch {
    public static boolean enabled = false;
}
