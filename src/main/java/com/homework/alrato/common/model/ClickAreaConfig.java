package com.homework.alrato.common.model;

import com.homework.alrato.model.AdPos;

import java.io.Serializable;

/** Which part of a template takes clicks (hotAreaHitType), and whether the close area is hot. */
public class ClickAreaConfig implements Serializable {
    public int hotAreaHitType;
    public int hotAreaClose;
    public AdPos.DynamicWaterfallConfig dynamicWaterfallConfig;
}
