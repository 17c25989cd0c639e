/*
 * Holds three independent, mutable flags for documents, gallery and video. The constructor sets
 * all three at once, and each can then be read or changed on its own.
 */
package com.bradario.ifm.model;

public class DownloadInfo {
    private boolean documents;
    private boolean gallery;
    private boolean video;

    /**
     * The argument order is documents, gallery, video; swapping two booleans still compiles, so
     * check call sites by position.
     */
    public DownloadInfo(boolean documents, boolean gallery, boolean video) {
        this.documents = documents;
        this.gallery = gallery;
        this.video = video;
    }

    public boolean isDocuments() {
        return documents;
    }

    public void setDocuments(boolean documents) {
        this.documents = documents;
    }

    public boolean isGallery() {
        return gallery;
    }

    public void setGallery(boolean gallery) {
        this.gallery = gallery;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
