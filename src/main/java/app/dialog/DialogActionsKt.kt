/*
 * Invokes every callback in the list, in order, with the given dialog.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog

fun List<(MaterialDialog) -> Unit>.invokeAll(
    dialog: MaterialDialog,
) {
    forEach { it(dialog) }
}
