/*
 * Bubble subclass for a translated paragraph that carries a rectangle, a second path and a nested
 * Coord type for four corner points. Coord is a serializable holder of int x and y pairs named tl,
 * tr, dl and dr, each with a getter and a setter, and it implements INoProguard.
 */
package com.bridania.atp.activity.search.translate;

import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.homework.common.utils.INoProguard;
import com.bridania.atp.activity.search.base.BaseBubble;

import java.io.Serializable;

public final class TranslateParagraphBubble extends BaseBubble {

    /**
     * Both rect and path2 start empty, so callers can fill them in place without a null check.
     */
    public RectF rect = new RectF();

    public Path path2 = new Path();

    /**
     * All eight values start at 0 until set, so a fresh Coord describes four points at the origin.
     */
    public static final class Coord implements Serializable, INoProguard {

        private int dlX;
        private int dlY;
        private int drX;
        private int drY;
        private int tlX;
        private int tlY;
        private int trX;
        private int trY;

        public final int getDlX() {
            return dlX;
        }

        public final int getDlY() {
            return dlY;
        }

        public final int getDrX() {
            return drX;
        }

        public final int getDrY() {
            return drY;
        }

        public final int getTlX() {
            return tlX;
        }

        public final int getTlY() {
            return tlY;
        }

        public final int getTrX() {
            return trX;
        }

        public final int getTrY() {
            return trY;
        }

        public final void setDlX(int dlX) {
            this.dlX = dlX;
        }
        public final void setDlY(int dlY) {
            this.dlY = dlY;
        }
        public final void setDrX(int drX) {
            this.drX = drX;
        }
        public final void setDrY(int drY) {
            this.drY = drY;
        }
        public final void setTlX(int tlX) {
            this.tlX = tlX;
        }
        public final void setTlY(int tlY) {
            this.tlY = tlY;
        }
        public final void setTrX(int trX) {
            this.trX = trX;
        }
        public final void setTrY(int trY) {
            this.trY = trY;
        }
    }
}
