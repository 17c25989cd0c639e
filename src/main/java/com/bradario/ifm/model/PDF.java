/*
 * Moshi-decoded document entry with a name, thumbnail, title, two-page flag and version; it has no
 * setters, so only decoding fills it.
 */
package com.bradario.ifm.model;

import com.squareup.moshi.Json;

public class PDF {
    @Json(name = "name")
    private String name;
    @Json(name = "thumbnail")
    private String thumbnail;
    @Json(name = "title")
    private String title;
    /**
     * The JSON key "double" is a Java keyword, so the field takes another name and the annotation
     * maps it.
     */
    @Json(name ="double")
    private boolean twoPages;
    @Json(name = "version")
    private int version;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public boolean isTwoPages() {
        return twoPages;
    }

    public int getVersion() { return version; }

    public String getThumbnail() {
        return thumbnail;
    }

}
