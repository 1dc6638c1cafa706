package com.bridania.atp.activity.search.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bridania.atp.activity.index.fragment.camera.CameraContainer;

import java.util.ArrayList;
import java.util.List;

import guide.GuideAnimator;

/**
 * Draws a list of bubbles (B) over the photo of a container. The container's canvas is already in
 * image units (the drawable matrix applied) when draw runs. guide (G) is the optional guide drawn
 * beside the bubbles; the paints are shared by the subclass's drawing steps.
 */
public abstract class DrawHelper<G extends GuideAnimator, B> {
    public final Context context;
    public final CameraContainer container;
    public G guide;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public List<B> bubbles = new ArrayList<>();

    public DrawHelper(Context context, CameraContainer container) {
        this.context = context;
        this.container = container;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        shadowPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStyle(Paint.Style.FILL);
    }

    public CameraContainer getContainer() {
        return container;
    }

    public void setBubbles(List<B> bubbles) {
        this.bubbles = bubbles != null ? bubbles : new ArrayList<>();
    }

    /**
     * bounds is the photo drawable's bounds, or null when the photo has none.
     */
    public abstract void draw(Canvas canvas, Rect bounds);
}
