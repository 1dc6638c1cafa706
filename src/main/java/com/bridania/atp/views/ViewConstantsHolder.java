/*
 * Empty final class that declares no constants or other members.
 */
package com.bridania.atp.views;

public final class ViewConstantsHolder {

}
