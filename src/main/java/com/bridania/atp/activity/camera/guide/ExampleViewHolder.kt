/*
 * Holds a row's image and badge views, looked up once per row; because of the !!, construction
 * fails if either view is absent.
 */
package com.bridania.atp.activity.camera.guide

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dradenor.camera.R

class ExampleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.img)!!
    val badge: ImageView = view.findViewById(R.id.badge)!!
}
