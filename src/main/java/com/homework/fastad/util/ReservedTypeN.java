/*
 * Declares an empty final class with no members or behavior.
 */
package com.homework.fastad.util;

public final class ReservedTypeN {

}
