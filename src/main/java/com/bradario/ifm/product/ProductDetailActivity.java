/*
 * Shows one product passed as a parcel in the intent, with the name of its cell JSON, which keys
 * its download state in the config. onCreate fills the fixed parts: texts, background, facts and
 * which buttons show. onResume reads the download state again and binds the gallery, video and
 * document taps against it, so each tap either opens the content or falls back to
 * ProductDownloadActivity with the same product and key. Files are looked up by name under the
 * app's files directory.
 */
package com.bradario.ifm.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.WebviewActivity;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.base.VideoActivity;
import com.bradario.ifm.images.ImageGalleryActivity;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductPDF;
import com.bradario.ifm.model.ProductPDFs;
import com.bradario.ifm.pdf.PdfViewerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A product's page: its texts over the background image, and its web page, gallery, documents and
 * video. Content that is not downloaded yet opens the product's download screen instead.
 */
public class ProductDetailActivity extends ImmersiveSubActivity {
    /**
     * ProductDownloadActivity reuses these keys, so both screens read the same extras.
     */
    static final String EXTRA_PRODUCT = "product";
    static final String EXTRA_CELL_JSON = "cellJson";

    private Product product;
    /**
     * Passed on unchanged to the download screen and used to look up DownloadInfo.
     */
    private String cellJson;

    /**
     * cellJson is the product cell's JSON file name, the key of its download state.
     */
    public static Intent buildIntent(Context context, Product product, String cellJson) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT, product);
        intent.putExtra(EXTRA_CELL_JSON, cellJson);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        product = getIntent().getParcelableExtra(EXTRA_PRODUCT);
        cellJson = getIntent().getStringExtra(EXTRA_CELL_JSON);

        // product comes from the intent without a null check, so the intent must carry one, as
        // buildIntent ensures.
        setTitle(product.getProductName());
        Picasso.get().load(new File(getFilesDir(), product.getBackgroundImage())).fit().centerCrop()
                .into((ImageView) findViewById(R.id.background));
        ((TextView) findViewById(R.id.title)).setText(product.getTitle());
        ((TextView) findViewById(R.id.subtitle)).setText(product.getSubtitle());
        // Facts become a bullet list: facts a and b give "• a", a line break, then "• b". With no
        // facts the view keeps the layout's text.
        if (product.getProductFacts() != null) {
            ((TextView) findViewById(R.id.facts)).setText("• " + TextUtils.join("\n• ", product.getProductFacts()));
        }

        View web = findViewById(R.id.buttonWeb);
        // An empty or null URL hides the web button; its click listener is set either way.
        web.setVisibility(TextUtils.isEmpty(product.getProductUrl()) ? View.GONE : View.VISIBLE);
        web.setOnClickListener(v -> startActivity(WebviewActivity.buildIntent(this, product.getTitle(), product.getProductUrl())));
        // The download button always opens the download screen, whatever is already downloaded.
        findViewById(R.id.buttonDownload).setOnClickListener(v -> openDownload());
        // Visibility depends only on the product; whether the content is downloaded is decided at
        // tap time by the listeners set in onResume.
        findViewById(R.id.buttonGallery).setVisibility(product.hasGallery() ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonVideo).setVisibility(product.hasVideo() ? View.VISIBLE : View.GONE);
    }

    /**
     * The download state is read again each time, since the download screen changes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // info is captured by the listeners below, which are replaced on each resume, so after
        // returning from the download screen taps use the new state.
        DownloadInfo info = App.getConfig().getDownloadInfo(cellJson);
        findViewById(R.id.buttonGallery).setOnClickListener(v -> {
            if (info.isGallery()) startActivity(ImageGalleryActivity.buildIntent(this, product));
            else openDownload();
        });
        findViewById(R.id.buttonVideo).setOnClickListener(v -> {
            if (info.isVideo()) startActivity(VideoActivity.buildIntent(this, product.getVideo().getName()));
            else openDownload();
        });
        bindDocuments(info);
    }

    private void bindDocuments(DownloadInfo info) {
        LinearLayout root = findViewById(R.id.documents);
        // Views are removed first because this runs on every resume; without it each return would
        // add another copy of every document.
        root.removeAllViews();
        if (!product.hasDocuments()) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ProductPDF pdf : getDocuments(product.getPdfs())) {
            View view = inflater.inflate(R.layout.view_pdf, root, false);
            ((TextView) view.findViewById(R.id.title)).setText(pdf.getTitle());
            // The preview is written by the download next to the document.
            Picasso.get().load(new File(getFilesDir(), pdf.getName() + "_preview"))
                    .into((ImageView) view.findViewById(R.id.preview));
            // Each listener captures its own pdf and this resume's info; the viewer gets the
            // absolute path, which PdfViewerActivity takes as given.
            view.setOnClickListener(v -> {
                if (info.isDocuments()) {
                    startActivity(PdfViewerActivity.buildIntent(this, new File(getFilesDir(), pdf.getName()).getAbsolutePath(),
                            pdf.getTitle(), pdf.isTwoPages()));
                } else {
                    openDownload();
                }
            });
            root.addView(view);
        }
    }

    /**
     * Datasheets, then bulletins, then catalogues.
     */
    private static List<ProductPDF> getDocuments(ProductPDFs pdfs) {
        List<ProductPDF> documents = new ArrayList<>();
        // A kind the product lacks adds nothing, so the list may hold any mix of the three.
        if (pdfs.hasDatasheets()) documents.addAll(pdfs.getDatasheets());
        if (pdfs.hasBulletins()) documents.addAll(pdfs.getBulletins());
        if (pdfs.hasCataloges()) documents.addAll(pdfs.getCataloges());
        return documents;
    }

    private void openDownload() {
        // The product and key are passed on so the download screen reads and updates the same
        // state entry.
        startActivity(ProductDownloadActivity.buildIntent(this, product, cellJson));
    }
}
