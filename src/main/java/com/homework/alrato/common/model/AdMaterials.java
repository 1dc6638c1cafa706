package com.homework.alrato.common.model;

import java.io.Serializable;
import java.util.List;

/** Creative of a rendered ad: its files (image or video), texts, show time and landing links. */
public class AdMaterials implements Serializable {
    public List<FileMaterials> fileList;
    public String title;
    public String desc;
    public int showDuration;
    public List<String> deeplinkList;
    public String targetUrl;

    /** One creative file. fileType: 1 image, 2 video. */
    public static class FileMaterials implements Serializable {
        public int fileType;
        public String url;
        public String videoPreviewUrl;
        public int width;
        public int height;
    }
}
