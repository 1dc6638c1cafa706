/*
 * Declares an empty class implementing PermissionRequest2.PermissionDispatcher, with no members of
 * its own.
 */
package app.picker.callback;

import permission2.PermissionRequest2;

public class PickerDialogCallback implements PermissionRequest2.PermissionDispatcher {

}
