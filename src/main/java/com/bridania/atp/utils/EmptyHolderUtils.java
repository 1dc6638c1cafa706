/*
 * Declares a final utility class that has no members at all.
 */
package com.bridania.atp.utils;

public final class EmptyHolderUtils {
}
