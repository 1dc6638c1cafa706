/*
 * Carries one bubble tap from WrongBookImageDecorContainer to its listener: type 0 means the edit
 * button was hit, and type 1 means a selection toggle, which is the only case that fills pointX
 * and pointY with the bubble's screen centre.
 */
package com.bridania.atp.activity.search.wrongbook;

public class BubbleClickEvent {
    public int type;
    public int bubbleId;
    public boolean checked;
    public float pointX;
    public float pointY;

    public BubbleClickEvent(int type, int bubbleId, boolean checked) {
        this.type = type;
        this.bubbleId = bubbleId;
        this.checked = checked;
    }

    public BubbleClickEvent(int type, int bubbleId, boolean checked, float pointX, float pointY) {
        this.type = type;
        this.bubbleId = bubbleId;
        this.checked = checked;
        this.pointX = pointX;
        this.pointY = pointY;
    }
}
