/*
 * Moshi-decoded, read-only cell record: a ProductCellType matched by constant name such as PRODUCT
 * or VIDEO, a row and index position, a raw json string and a version.
 */
package com.bradario.ifm.model;

import com.squareup.moshi.Json;

public class ProductCell {

    @Json(name = "type")
    private ProductCellType type;
    @Json(name = "row")
    private int row;
    @Json(name = "index")
    private int index;
    @Json(name = "json")
    private String json;
    @Json(name = "version")
    private int version;

    public ProductCellType getType() {
        return type;
    }

    public int getRow() {
        return row;
    }

    public int getIndex() {
        return index;
    }

    public String getJson() {
        return json;
    }

    public int getVersion() {
        return version;
    }
}
