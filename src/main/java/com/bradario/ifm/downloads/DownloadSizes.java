/*
 * Holds fixed approximate download-size labels as display strings; the private constructor
 * prevents creating instances.
 */
package com.bradario.ifm.downloads;

public class DownloadSizes {
    static final String DOWNLOAD_SIZE_PRODUCTS = "~ 1560 MB";
    static final String DOWNLOAD_SIZE_DOCUMENTS = "~ 160 MB";
    static final String DOWNLOAD_SIZE_MEDIA = "~ 80 MB";
    static final String DOWNLOAD_SIZE_UP_VIDEO = "~ 260 MB";
    public static final String DOWNLOAD_SIZE_ALL = "~4.2 GB";

    private DownloadSizes() {}
}
