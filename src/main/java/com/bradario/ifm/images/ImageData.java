package com.bradario.ifm.images;

/**
 * Immutable list entry. filename is a name relative to the app files directory, not a full path.
 */
class ImageData {
    public ImageData(String title, String filename) {
        this.title = title;
        this.filename = filename;
    }

    private final String title;
    private final String filename;

    public String getTitle() {
        return title;
    }

    public String getFilename() {
        return filename;
    }
}
