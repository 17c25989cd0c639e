package com.bradario.ifm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "video" object of a product JSON: a Video with the same JSON names, passed inside the
 * Product parcel.
 */
public class ProductVideo extends Video implements Parcelable {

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
