package widget

import android.view.View

/**
 * Sets a view's state.
 */
object ViewStateUtils {

    /** visibility is View.VISIBLE, INVISIBLE or GONE. */
    @JvmStatic
    fun setVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }
}
