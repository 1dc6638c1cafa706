/*
 * Copies photo quality and width settings from preferences into static finals once, when the class
 * is first initialised, so preference changes made after that are not seen through these fields.
 */
package com.bridania.atp.common.photo;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;

public class PhotoConstants {
    public static final int photoQuality = PreferenceUtils.getInt(CommonPreference.PHOTO_QUALITY);
    public static final int photoQualityCorrect = PreferenceUtils.getInt(CommonPreference.PHOTO_QUALITY_CORRECT);
    public static final int photoQualityWhole = PreferenceUtils.getInt(CommonPreference.PHOTO_QUALITY_WHOLE);

    public static final int photoWidth = PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH);
    /**
     * Squares the width in double arithmetic: a width of 1000 gives 1000000, and any result above
     * the int range saturates at Integer.MAX_VALUE on the cast.
     */
    public static final int photoWidthSquared = (int) Math.pow(Integer.valueOf(PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH)).intValue(), 2.0d);
    public static final int photoWidthCorrect = PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH_CORRECT);
    public static final int photoWidthWhole = PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH_WHOLE);
    public static final int photoWidthFallback = PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH);
}
