/*
 * Declares a PermissionRequest2.PermissionFactory implementation whose body adds no fields or
 * methods.
 */
package app.listener;

import permission2.PermissionRequest2;

public class DataEventListener implements PermissionRequest2.PermissionFactory {
}
