/*
 * Declares an empty final class with no fields or methods.
 */
package com.homework.alrato.common.web;

public final class WebHelper {
}
