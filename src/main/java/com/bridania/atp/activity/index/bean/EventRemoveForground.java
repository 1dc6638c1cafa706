/*
 * Declares an empty final class with no fields or methods, so it carries no data beyond its type.
 */
package com.bridania.atp.activity.index.bean;

public final class EventRemoveForground {
}
