/*
 * File checks and deletion for gallery images, each looked up by name in the context's internal
 * files directory and used by the download screen and the gallery row.
 */
package com.bradario.ifm.downloads;

import android.content.Context;

import com.bradario.ifm.model.Image;

import java.io.File;
import java.util.List;

public class FileUtils {

    /**
     * Holds only static helpers; the private constructor keeps the class from being instantiated.
     */
    private FileUtils() {
    }

    /**
     * True only when every image exists as a regular file; a null or empty list counts as all
     * downloaded, and the first missing or directory entry returns false.
     */
    static boolean checkAllImagesDownloaded(Context context, List<Image> images) {
        if (images != null) {
            for (Image image : images) {
                File imageFile = new File(context.getFilesDir(), image.getName());
                if (!imageFile.exists() || imageFile.isDirectory()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes each existing non-directory image file, skipping missing ones and ignoring delete's
     * result; a null list does nothing.
     */
    static void deleteImages(Context context, List<Image> images) {
        if (images != null) {
            for (Image image : images) {
                File imageFile = new File(context.getFilesDir(), image.getName());
                if (imageFile.exists() && !imageFile.isDirectory()) {
                    imageFile.delete();
                }
            }
        }
    }
}
