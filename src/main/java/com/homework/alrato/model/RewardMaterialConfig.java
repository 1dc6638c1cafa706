package com.homework.alrato.model;

import java.io.Serializable;

/** Reward page settings that come with a rendered reward ad. */
public class RewardMaterialConfig implements Serializable {
}
