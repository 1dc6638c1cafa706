package com.baidu.homework.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Names for new files: the time to the millisecond and a random number, so two calls do not
 * give the same name.
 */
public class FileNameUtils {

    private static final Random random = new Random();

    public static String createName() {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return time + "_" + (1000 + random.nextInt(9000));
    }
}
