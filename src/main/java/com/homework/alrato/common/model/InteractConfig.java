package com.homework.alrato.common.model;

import java.io.Serializable;

/**
 * Interaction prompt on a template (shake or slide). enable 1 turns it on; type selects the
 * gesture; showMoment and showDuration (s) place it in time; sensitivity scales shake detection.
 */
public class InteractConfig implements Serializable {
    public int enable;
    public int type;
    public String title;
    public int skipStyle;
    public int showMoment;
    public int showDuration;
    public int sensitivity;
}
