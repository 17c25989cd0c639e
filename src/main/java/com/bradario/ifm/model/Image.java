package com.bradario.ifm.model;

import com.squareup.moshi.Json;

/**
 * A gallery image read from gallery.json. name is a file name relative to the files directory.
 */
public class Image {
    @Json(name = "name")
    private String name;
    @Json(name = "title")
    private String title;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
