/*
 * Lets the user pick which parts of one product to download and runs the download through
 * ProductSync. onCreate hides the rows of parts the product lacks, pre-checks the parts not yet
 * downloaded and tints each part's icon from the stored DownloadInfo. download shows a
 * non-cancelable progress dialog and starts the sync with the three choices, passing the activity
 * as its callback. State, progress and end reports come back through the SyncCallback methods,
 * each of which posts its view work with runOnUiThread, so they may arrive on any thread. On done
 * or failure the config is saved, the progress dialog closes, the tints are redrawn and a result
 * dialog appears.
 */
package com.bradario.ifm.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.api.ProductSync;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;

/**
 * Downloads a product's documents, gallery and video, as chosen. Each part the product has shows
 * its state: orange when downloaded, grey when not.
 */
public class ProductDownloadActivity extends ImmersiveSubActivity implements DownloadHelper.SyncCallback {

    private Product product;
    private String cellJson;
    /**
     * Set in download before the sync starts; the callbacks update and dismiss this dialog.
     */
    private ProgressDialog progress;

    /**
     * The extras use ProductDetailActivity's keys, so a product and key given to either screen are
     * read the same way.
     */
    public static Intent buildIntent(Context context, Product product, String cellJson) {
        Intent intent = new Intent(context, ProductDownloadActivity.class);
        intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT, product);
        intent.putExtra(ProductDetailActivity.EXTRA_CELL_JSON, cellJson);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_download);
        product = getIntent().getParcelableExtra(ProductDetailActivity.EXTRA_PRODUCT);
        cellJson = getIntent().getStringExtra(ProductDetailActivity.EXTRA_CELL_JSON);
        setTitle(product.getProductName());

        findViewById(R.id.rowDocuments).setVisibility(product.hasDocuments() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rowGallery).setVisibility(product.hasGallery() ? View.VISIBLE : View.GONE);
        findViewById(R.id.rowVideo).setVisibility(product.hasVideo() ? View.VISIBLE : View.GONE);
        // What is not downloaded yet is chosen at first.
        DownloadInfo info = App.getConfig().getDownloadInfo(cellJson);
        ((CheckBox) findViewById(R.id.checkDocuments)).setChecked(!info.isDocuments());
        ((CheckBox) findViewById(R.id.checkGallery)).setChecked(!info.isGallery());
        ((CheckBox) findViewById(R.id.checkVideo)).setChecked(!info.isVideo());
        findViewById(R.id.buttonDownload).setOnClickListener(v -> download());
        // The tints show the stored state, not the checkboxes.
        showState();
    }

    private void showState() {
        DownloadInfo info = App.getConfig().getDownloadInfo(cellJson);
        // A downloaded part turns orange and a missing one grey; SRC_ATOP paints the colour over
        // the icon's drawn pixels only.
        tint(R.id.documents, info.isDocuments());
        tint(R.id.gallery, info.isGallery());
        tint(R.id.video, info.isVideo());
    }

    private void tint(int id, boolean downloaded) {
        ((ImageView) findViewById(id)).setColorFilter(ContextCompat.getColor(this,
                downloaded ? R.color.orange : R.color.grey), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A part the product lacks is hidden; the sync marks it not downloaded whatever is chosen.
     */
    private boolean isChosen(int checkId) {
        // The box is read when Download is tapped, so the choice is whatever is checked at that
        // moment.
        return ((CheckBox) findViewById(checkId)).isChecked();
    }

    private void download() {
        // The sync does nothing in offline mode, so no dialog would ever close.
        if (App.getConfig().isOfflineMode()) {
            showDialog(R.string.offline_mode, R.string.offline_no_data);
            return;
        }
        progress = new ProgressDialog(this);
        // FLAG_NOT_FOCUSABLE is set before show and cleared after, with the activity's system UI
        // visibility copied onto the dialog's decor view in between, so the dialog shows with the
        // same system bar flags as the screen.
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format hides the count text beside the bar, leaving the percentage.
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(product.getProductName());
        // Not cancelable, so the dialog closes only when onSyncEnd dismisses it.
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The files directory passed here is the one the detail screen loads product files from.
        ProductSync.getInstance().syncProduct(this, getFilesDir(), product, cellJson,
                isChosen(R.id.checkDocuments), isChosen(R.id.checkGallery), isChosen(R.id.checkVideo), this);
    }

    private void showDialog(int title, int message) {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(this).create(), this);
        dialog.setTitle(getString(title));
        dialog.setMessage(getString(message));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    private void onSyncEnd(int title, int message) {
        // The config is saved on the calling thread, ahead of the posted UI work.
        App.getConfig().save(this);
        runOnUiThread(() -> {
            // The progress dialog goes first, then showState repaints the tints from the state the
            // sync left, then the result dialog opens.
            progress.dismiss();
            showState();
            showDialog(title, message);
        });
    }

    @Override
    public void onSyncDone() {
        onSyncEnd(R.string.download_complete_title, R.string.download_complete_message);
    }

    @Override
    public void onSyncFailed() {
        onSyncEnd(R.string.download_failed_title, R.string.download_failed_message);
    }

    @Override
    public void onSyncState(String state) {
        runOnUiThread(() -> progress.setMessage(state));
    }

    /**
     * With details, only the details are shown and the state text is dropped.
     */
    @Override
    public void onSyncState(String state, String details) {
        runOnUiThread(() -> progress.setMessage(details));
    }

    @Override
    public void onUpdateProgress(int percent) {
        // percent goes straight to the bar, whose maximum ProgressDialog sets to 100 by default.
        runOnUiThread(() -> progress.setProgress(percent));
    }
}
