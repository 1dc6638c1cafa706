package com.bridania.atp.common.net.model.v1.bean;

import java.io.Serializable;

/**
 * One marked question of a correcting result: its kind (type), verdict (expType), where it is in
 * the photo and on the screenshot, and whether it is shown (isShow, 1 shown).
 */
public class PigaiListItem implements Serializable {
    public int type = 0;
    public int expType = 0;
    public long sessionId = 0L;
    public int index = 0;
    public int isShow = 0;
    public Coordinate coordinate = new Coordinate();
    public Coordinate screenshotCoordinate = new Coordinate();

    public int getType() {
        return type;
    }

    public int getExpType() {
        return expType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getIndex() {
        return index;
    }

    public int isShow() {
        return isShow;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public Coordinate getScreenshotCoordinate() {
        return screenshotCoordinate;
    }
}
