/*
 * Moshi-decoded video entry with a name, title, thumbnail and version; the three string fields are
 * package-private, so code in the same package can read them without the getters.
 */
package com.bradario.ifm.model;

import com.squareup.moshi.Json;

public class Video {
    @Json(name = "name")
    String name;
    @Json(name = "title")
    String title;
    @Json(name = "thumbnail")
    String thumbnail;
    @Json(name = "version")
    private int version;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getVersion() {
        return version;
    }
}
