/*
 * Holds the scroll position and the position before it, touch-drag state, the view size and the
 * scale factors for a pager. setPosition records the previous position and then calls the
 * onPositionChanged hook, which subclasses can override. The predicates compare position and
 * lastPosition against the height, the scaled height, the limit or the target. A drag runs as
 * startDrag, then onTouchMove for each move, then stopDragging.
 */
package app.ui.pager;

import android.graphics.PointF;

/**
 * 分页状态管理
 * 管理滚动状态、位置、偏移等
 *
 */
public class PagerState {

    public int position = 0;
    public int lastPosition = 0;
    public int positionBeforeTouch = 0;
    public PointF lastTouch = new PointF();
    public boolean dragging = false;

    public int width;
    public int height;
    public boolean vertical = true;
    /**
     * Stays 0 until setWidth, setHeight, setScale or fitPages runs, so isAtScaledEnd is true for
     * any position of 0 or more before that.
     */
    public int scaledHeight = 0;
    public int scaledWidth = 0;
    public float scale = 1.2f;
    public float dragScale = 1.7f;
    public float flingScale = 1.7f;
    public float translateX;
    public float translateY;
    public int limitOverride = -1;

    public void onPositionChanged(int position, int lastPosition) {
    }

    public boolean isAt(int position) {
        return this.position == position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 获取上一个滚动位置
     *
     * @return position
     */
    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * lastPosition must be saved before position is overwritten, or the hook and the crossing
     * checks would see two equal values.
     */
    public final void setPosition(int position) {
        this.lastPosition = this.position;
        this.position = position;
        onPositionChanged(position, this.lastPosition);
    }

    public boolean isPastStart() {
        return position > 0;
    }


    /**
     * Copies only position, lastPosition and height; the scaled sizes are not recalculated, and
     * width and scale stay as they were.
     */
    public void copyFrom(PagerState copy) {
        position = copy.position;
        lastPosition = copy.lastPosition;
        this.height = copy.height;
    }


    public void setWidth(int width) {
        this.width = width;
        recalculateBounds();
    }

    public void setHeight(int height) {
        this.height = height;
        recalculateBounds();
    }

    /**
     * A limitOverride of 0 or more replaces the size. With vertical true, height 800 and no
     * override, the limit is 800; setLimitOverride(300) makes it 300.
     */
    public int getLimit() {
        if (vertical) {
            return limitOverride >= 0 ? limitOverride : height;
        } else {
            return limitOverride >= 0 ? limitOverride : width;
        }
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }


    public int getScaledHeight() {
        return scaledHeight;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslation(float x, float y) {
        this.translateX = x;
        this.translateY = y;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setLimitOverride(int limitOverride) {
        this.limitOverride = limitOverride;
    }

    /**
     * position 200 with height 800 gives 0.25; a height of 0 returns 0 instead of dividing by
     * zero.
     */
    public float getProgress() {
        if (height == 0) {
            return 0;
        } else {
            return position * 1f / height;
        }
    }

    /**
     * Sets the scaled size and derives the scale from the current height.
     *
     * @param height Scaled size
     */
    public void fitPages(int height) {
        // this.height 1000 with an argument of 800 gives scale 1.25; both scaled sizes become 800.
        scale = this.height * 1.0f / height;
        scaledHeight = height;
        scaledWidth = height;
    }


    public void setScale(float scale) {
        this.scale = scale;
        // The int cast truncates: height 1000, width 500 and scale 1.2 give 1200 and 600.
        scaledHeight = (int) (height * scale);
        scaledWidth = (int) (width * scale);
    }

    public void setFlingScale(float scale) {
        this.flingScale = scale;
    }

    public void setDragScale(float scale) {
        this.dragScale = scale;
    }

    public float getFlingScale() {
        return flingScale;
    }

    public float getScale() {
        return scale;
    }

    public float getDragScale() {
        return dragScale;
    }

    public void recalculateBounds() {
        scaledHeight = (int) (height * scale);
        scaledWidth = (int) (width * scale);
    }

    public boolean isNegative(int value) {
        return value < 0;
    }


    public boolean isAtStart() {
        return position == 0;
    }


    public boolean hasReachedEnd() {
        // True only on the setPosition call that crosses the height, e.g. lastPosition 790 to
        // position 810 with height 800.
        return lastPosition < height && position >= height;
    }


    public boolean isOverLimit() {
        return position > getLimit();
    }

    public boolean isAtScaledEnd() {
        return position >= getScaledHeight();
    }

    public boolean hasCrossedScaledSize() {
        return lastPosition < getScaledHeight() && position >= getScaledHeight();
    }

    public boolean hasChangedSinceTouch() {
        return position != positionBeforeTouch;
    }

    public boolean isReturningToStart() {
        return lastPosition != 0 && isAtStart();
    }


    /**
     * targetPosition starts at 0, so any position of 0 or more counts as reached until
     * markTargetPosition is called.
     */
    public boolean hasReachedTarget() {
        return position >= targetPosition;
    }

    public int targetPosition = 0;

    public void markTargetPosition() {
        targetPosition = position;
    }

    /**
     * 是否正在开始拖动
     */
    public boolean isStartingDrag() {
        return lastPosition == 0 && isPastStart();
    }

    /**
     * startDrag must set lastTouch first, or the first move's delta is measured from (0, 0).
     */
    public final void onTouchMove(float x, float y) {
        onScroll(x, y, x - lastTouch.x, y - lastTouch.y);
        lastTouch.set(x, y);
    }

    public void startDrag(float x, float y) {
        dragging = true;
        positionBeforeTouch = position;
        lastTouch.set(x, y);
    }

    public void stopDragging() {
        dragging = false;
    }

    public void onScroll(float x, float y, float dX, float dY) {
        // Stores only this move's delta: dY 34 with dragScale 1.7 gives translateY 20, and dX is
        // kept unscaled.
        setTranslation(dX, dY / dragScale);
    }
}
