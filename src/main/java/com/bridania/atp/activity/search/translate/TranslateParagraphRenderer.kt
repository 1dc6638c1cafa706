/*
 * Renderer for paragraph bubbles. Its draw override is empty, so it paints nothing on the canvas,
 * while the rest of its behaviour comes from DrawHelper.
 */
package com.bridania.atp.activity.search.translate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import com.bridania.atp.activity.index.fragment.camera.CameraContainer
import com.bridania.atp.activity.search.base.DrawHelper
import guide.GuideAnimator

class TranslateParagraphRenderer(context: Context, container: CameraContainer) :
    DrawHelper<GuideAnimator, TranslateParagraphBubble>(context, container) {

    override fun draw(canvas: Canvas, bounds: Rect?) {
        // Paragraph bubbles draw nothing on the canvas.
    }
}
