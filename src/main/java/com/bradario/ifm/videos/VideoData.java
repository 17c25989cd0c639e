/*
 * Immutable item for the video grid: the title shown, the video file name opened on tap and the
 * thumbnail file name, both names looked up in the app's files directory.
 */
package com.bradario.ifm.videos;

class VideoData {
    public VideoData(String title, String file, String thumbnail) {
        this.title = title;
        this.filename = file;
        this.thumbnail = thumbnail;
    }

    private final String title;
    private final String filename;
    private final String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getFilename() {
        return filename;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
