/*
 * Holds three lists of ProductPDF objects decoded from the JSON keys datasheets, bulletins and
 * cataloges, with has-checks that Product.hasDocuments combines. It can be written to a Parcel and
 * rebuilt in the same list order.
 */
package com.bradario.ifm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class ProductPDFs implements Parcelable {
    @Json(name = "datasheets")
    private List<ProductPDF> datasheets;
    @Json(name = "bulletins")
    private List<ProductPDF> bulletins;
    @Json(name = "cataloges")
    private List<ProductPDF> cataloges;

    public List<ProductPDF> getDatasheets() {
        return datasheets;
    }

    public List<ProductPDF> getBulletins() {
        return bulletins;
    }

    public List<ProductPDF> getCataloges() {
        return cataloges;
    }

    /**
     * Each has-check treats null and empty alike and returns false for both.
     */
    public boolean hasDatasheets() {
        return datasheets != null && datasheets.size() > 0;
    }

    public boolean hasBulletins() {
        return bulletins != null && bulletins.size() > 0;
    }

    public boolean hasCataloges() {
        return cataloges != null && cataloges.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each list element is written as a Parcelable value along with its class name; the three
     * lists must stay in this order to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.datasheets);
        dest.writeList(this.bulletins);
        dest.writeList(this.cataloges);
    }

    public ProductPDFs() {
    }

    ProductPDFs(Parcel in) {
        // A list written as null comes back as an empty ArrayList, since readList adds nothing for
        // a negative count; the has-checks give false either way, so hasDocuments is unchanged.
        this.datasheets = new ArrayList<ProductPDF>();
        in.readList(this.datasheets, ProductPDF.class.getClassLoader());
        this.bulletins = new ArrayList<ProductPDF>();
        in.readList(this.bulletins, ProductPDF.class.getClassLoader());
        this.cataloges = new ArrayList<ProductPDF>();
        in.readList(this.cataloges, ProductPDF.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProductPDFs> CREATOR = new Parcelable.Creator<ProductPDFs>() {
        @Override
        public ProductPDFs createFromParcel(Parcel source) {
            return new ProductPDFs(source);
        }

        @Override
        public ProductPDFs[] newArray(int size) {
            return new ProductPDFs[size];
        }
    };
}
