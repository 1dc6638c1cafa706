package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates [layoutResId] with this group as parent, without attaching the view.
 */
fun ViewGroup.inflate3(@LayoutRes layoutResId: Int): View {
	// Passing the parent with attach=false applies its layout params while leaving attachment to
	// the caller.
	return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
