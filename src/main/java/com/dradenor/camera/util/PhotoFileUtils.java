package com.dradenor.camera.util;

import com.baidu.homework.common.utils.DirectoryManager;
import com.dradenor.camera.entity.PhotoId;

import java.io.File;

/**
 * The file each kind of photo is written to, in the app's image directory.
 */
public class PhotoFileUtils {

    public static File getPhotoFile(PhotoId photoId) {
        return getPhotoFile(photoId, 0);
    }

    /**
     * index numbers the photos of one kind (the multiple-photo mode keeps several).
     */
    public static File getPhotoFile(PhotoId photoId, int index) {
        File dir = DirectoryManager.getDirectory(DirectoryManager.DirType.IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = photoId.name().toLowerCase() + (index > 0 ? "_" + index : "") + ".jpg";
        return new File(dir, name);
    }
}
