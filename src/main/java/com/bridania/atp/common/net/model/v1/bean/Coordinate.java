/*
 * Holds eight integer coordinates, an x and a y for each of four corners named top-left,
 * top-right, down-left and down-right, as a serializable bean with a plain getter and setter per
 * field. Nothing checks that the corners form a rectangle or keep any order, and each field starts
 * at 0 and keeps whatever value was last set.
 */
package com.bridania.atp.common.net.model.v1.bean;

import java.io.Serializable;

public final class Coordinate implements Serializable {
    /**
     * Every field is independent: setting one corner's x leaves its y and the other corners
     * untouched, so moving a corner takes two setter calls.
     */
    private int downLeftX;
    private int downLeftY;
    private int downRightX;
    private int downRightY;
    private int topLeftX;
    private int topLeftY;
    private int topRightX;
    private int topRightY;

    public final int getDownLeftX() {
        return this.downLeftX;
    }

    public final int getDownLeftY() {
        return this.downLeftY;
    }

    public final int getDownRightX() {
        return this.downRightX;
    }

    public final int getDownRightY() {
        return this.downRightY;
    }

    public final int getTopLeftX() {
        return this.topLeftX;
    }

    public final int getTopLeftY() {
        return this.topLeftY;
    }

    public final int getTopRightX() {
        return this.topRightX;
    }

    public final int getTopRightY() {
        return this.topRightY;
    }

    public final void setDownLeftX(int downLeftX) {
        this.downLeftX = downLeftX;
    }

    public final void setDownLeftY(int downLeftY) {
        this.downLeftY = downLeftY;
    }

    public final void setDownRightX(int downRightX) {
        this.downRightX = downRightX;
    }

    public final void setDownRightY(int downRightY) {
        this.downRightY = downRightY;
    }

    public final void setTopLeftX(int topLeftX) {
        this.topLeftX = topLeftX;
    }

    public final void setTopLeftY(int topLeftY) {
        this.topLeftY = topLeftY;
    }

    public final void setTopRightX(int topRightX) {
        this.topRightX = topRightX;
    }

    public final void setTopRightY(int topRightY) {
        this.topRightY = topRightY;
    }
}
