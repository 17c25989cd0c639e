/*
 * Moshi-decoded product document with a name, a title and a two-page flag; it can also travel
 * through a Parcel.
 */
package com.bradario.ifm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class ProductPDF implements Parcelable {
    @Json(name = "name")
    private String name;
    @Json(name = "title")
    private String title;
    /**
     * The JSON key "double" is a Java keyword, so the field uses another name.
     */
    @Json(name = "double")
    private boolean twoPages;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public boolean isTwoPages() {
        return twoPages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title before name, the reverse of the field declaration order; the Parcel constructor
     * reads in this same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.name);
        // The boolean goes out as byte 1 or 0, and reading treats any nonzero byte as true.
        dest.writeByte(this.twoPages ? (byte) 1 : (byte) 0);
    }

    public ProductPDF() {
    }

    ProductPDF(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.twoPages = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProductPDF> CREATOR = new Parcelable.Creator<ProductPDF>() {
        @Override
        public ProductPDF createFromParcel(Parcel source) {
            return new ProductPDF(source);
        }

        @Override
        public ProductPDF[] newArray(int size) {
            return new ProductPDF[size];
        }
    };
}
