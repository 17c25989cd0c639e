package com.bradario.ifm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * The "video" object of a product JSON, passed inside the Product parcel.
 */
public class ProductVideo implements Parcelable {
    @Json(name = "name")
    private String name;
    @Json(name = "title")
    private String title;
    @Json(name = "thumbnail")
    private String thumbnail;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the fields back in this order.
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
    }

    public ProductVideo() {
    }

    ProductVideo(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
    }

    public static final Parcelable.Creator<ProductVideo> CREATOR = new Parcelable.Creator<ProductVideo>() {
        @Override
        public ProductVideo createFromParcel(Parcel source) {
            return new ProductVideo(source);
        }

        @Override
        public ProductVideo[] newArray(int size) {
            return new ProductVideo[size];
        }
    };
}
