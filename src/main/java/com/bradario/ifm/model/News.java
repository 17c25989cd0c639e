/*
 * Holds one news entry; Moshi fills both fields from the JSON keys named in the annotations.
 */
package com.bradario.ifm.model;

import com.squareup.moshi.Json;

/**
 * One entry of news.json or news.de.json.
 */
public class News {
    @Json(name = "title")
    private String title;
    @Json(name = "text")
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
