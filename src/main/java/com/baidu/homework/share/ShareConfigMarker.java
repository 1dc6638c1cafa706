/*
 * An empty final class, used here only as a ShareConfig constructor parameter type.
 */
package com.baidu.homework.share;

public final class ShareConfigMarker {
}
