/*
 * An empty implementation of the BitUtils key interface, with no members.
 */
package trackingimpl;

import tracking.BitUtils;

public class BitUtilsImpl implements BitUtils {
}
