/*
 * Declares an empty final class with no members or behavior.
 */
package com.dradenor.nlog.utils;

public final class NlogUtilsMarker {
}
