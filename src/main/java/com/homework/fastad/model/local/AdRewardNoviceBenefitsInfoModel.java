/*
 * Holds a string-to-integer map that iterates in insertion order. The getter returns the live map,
 * so callers read and change it directly.
 */
package com.homework.fastad.model.local;

import com.baidu.homework.common.utils.INoProguard;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdRewardNoviceBenefitsInfoModel implements Serializable,INoProguard{
    private final Map<String, Integer> noticeBenefitsMap = new LinkedHashMap<>();

    public final Map<String, Integer> getNoticeBenefitsMap() {
        return noticeBenefitsMap;
    }
}
