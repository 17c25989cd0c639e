/*
 * Groups decoded documents into three lists read from the JSON keys cataloges, leaflets and
 * packages; a key missing from the JSON leaves its list null.
 */
package com.bradario.ifm.model;

import com.squareup.moshi.Json;

import java.util.List;

public class PDFs {
    @Json(name = "cataloges")
    private List<PDF> cataloges;
    @Json(name = "leaflets")
    private List<PDF> leaflets;
    @Json(name = "packages")
    private List<PDF> packages;

    public List<PDF> getCataloges() {
        return cataloges;
    }

    public List<PDF> getLeaflets() {
        return leaflets;
    }

    public List<PDF> getPackages() {
        return packages;
    }
}
