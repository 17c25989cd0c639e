/*
 * Holds one product decoded by Moshi from JSON: text fields, fact and image lists, nested
 * documents and a video. The has-methods reduce null or empty parts to yes/no checks. As a
 * Parcelable, it writes its fields to a Parcel, and the protected constructor reads them back in
 * the same order. CREATOR is Android's entry point for rebuilding it.
 */
package com.bradario.ifm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.List;

public class Product implements Parcelable {

    @Json(name = "productName")
    private String productName;
    @Json(name = "urlproduct")
    private String productUrl;
    @Json(name = "previewImage")
    private String previewImage;
    @Json(name = "backgroundImage")
    private String backgroundImage;
    @Json(name = "title")
    private String title;
    @Json(name = "subtitle")
    private String subtitle;
    @Json(name = "productFacts")
    private List<String> productFacts;
    @Json(name = "images")
    private List<String> images;
    @Json(name = "pdfs")
    private ProductPDFs pdfs;
    @Json(name = "video")
    private ProductVideo video;

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getProductFacts() {
        return productFacts;
    }

    public List<String> getImages() {
        return images;
    }

    public ProductPDFs getPdfs() {
        return pdfs;
    }

    public ProductVideo getVideo() {
        return video;
    }

    /**
     * True for any non-null video object; the video's contents are not inspected.
     */
    public boolean hasVideo() {
        return video != null;
    }

    public boolean hasGallery() {
        return images != null && images.size() > 0;
    }

    /**
     * Short-circuits when pdfs is null; otherwise true if at least one of datasheets, bulletins or
     * cataloges is non-empty, e.g. empty datasheets plus one bulletin gives true.
     */
    public boolean hasDocuments() {
        return pdfs != null && (pdfs.hasDatasheets() || pdfs.hasBulletins() || pdfs.hasCataloges());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in Product(Parcel) field for field; moving
     * one line shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productUrl);
        dest.writeString(previewImage);
        dest.writeString(backgroundImage);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeStringList(productFacts);
        dest.writeStringList(images);
        dest.writeParcelable(pdfs, flags);
        dest.writeParcelable(video , flags);
    }

    public Product() {
    }

    protected Product(Parcel in) {
        this.productName = in.readString();
        this.productUrl = in.readString();
        this.previewImage = in.readString();
        this.backgroundImage = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        // createStringArrayList returns null for a list that was written as null, so hasGallery
        // stays false after a round trip.
        this.productFacts = in.createStringArrayList();
        this.images = in.createStringArrayList();
        // readParcelable returns null when null was written, so hasDocuments and hasVideo keep the
        // values they had before parceling.
        this.pdfs = in.readParcelable(ProductPDFs.class.getClassLoader());
        this.video = in.readParcelable(ProductVideo.class.getClassLoader());
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Product objects and arrays
     * from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
