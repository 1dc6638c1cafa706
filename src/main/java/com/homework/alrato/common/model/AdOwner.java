package com.homework.alrato.common.model;

import java.io.Serializable;

/** The advertiser as shown on a template: logo, name and line of text. */
public class AdOwner implements Serializable {
    public String logo;
    public String title;
    public String desc;
    public int rate;
}
