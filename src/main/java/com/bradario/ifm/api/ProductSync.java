/*
 * Unless offline mode is on, downloads a product's documents, gallery images and video from the
 * server into a local directory on a background thread, skipping any file already recorded in the
 * shared files map from App.getConfig(). syncProduct handles one product with a switch per
 * category, while syncAllProduct walks a list and runs all three categories for each product. Each
 * helper downloads item by item, reports progress text through the SyncCallback, records a key
 * made of the product JSON, a type marker and the file name, and sets the DownloadInfo flags. The
 * first failure ends the run with onSyncFailed; otherwise onSyncDone is sent once at the end.
 */
package com.bradario.ifm.api;

import android.content.Context;

import androidx.core.util.Pair;

import com.bradario.ifm.App;
import com.bradario.ifm.BuildConfig;
import com.bradario.ifm.R;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductPDF;
import com.bradario.ifm.model.ProductPDFs;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.PDFHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ProductSync {

    /**
     * Lazily created shared instance; the class has no other fields, so every caller uses the same
     * stateless helpers.
     */
    private static ProductSync instance;

    public static ProductSync getInstance() {
        if (instance == null) {
            instance = new ProductSync();
        }
        return instance;
    }

    /**
     * Categories run in the fixed order documents, gallery, video on a new thread, so callbacks
     * arrive on that thread rather than the UI thread. A false switch skips its category entirely
     * and leaves its DownloadInfo flag untouched.
     */
    public void syncProduct(DownloadHelper.SyncCallback callback,
                            File dir,
                            Product currentProduct,
                            String productJson,
                            boolean documents,
                            boolean gallery,
                            boolean video, Context context) {
        // In offline mode nothing runs and no callback is called, so the caller hears neither done
        // nor failed.
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        new Thread(() -> {
            // The per-product download record and the shared map of fetched files; the helpers
            // change both in place.
            DownloadInfo info = App.getConfig().getDownloadInfo(productJson);
            Map<String, String> files = App.getConfig().getFiles();

            if (documents) {
                if (!syncDocuments(info, files, currentProduct, callback, dir, productJson, context)) {
                    callback.onSyncFailed();
                    return;
                }
            }
            if (gallery) {
                if (!syncGallery(info, files, currentProduct, callback, productJson, dir, context.getString(R.string.loading_image_n_of_n))) {
                    callback.onSyncFailed();
                    return;
                }
            }
            if (video) {
                if (!syncVideo(info, files, currentProduct, callback, productJson, dir, context)) {
                    callback.onSyncFailed();
                    return;
                }
            }
            callback.onSyncDone();

        }).start();
    }

    /**
     * Sums the loadPdfs results, each 0 or 1, so any nonzero total means at least one group
     * failed; groups after a failing one still run. A product without documents gets a false flag
     * and counts as success.
     */
    private boolean syncDocuments(DownloadInfo info,
                                  Map<String, String> files,
                                  Product currentProduct,
                                  DownloadHelper.SyncCallback callback,
                                  File dir,
                                  String productJson,
                                  Context context) {
        if (currentProduct.hasDocuments()) {
            ProductPDFs docs = currentProduct.getPdfs();
            int status = 0;

            if (docs.hasDatasheets()) {
                status += loadPdfs(callback, dir, productJson, files, docs.getDatasheets(), context.getString(R.string.loading_datasheet_n_of_n));
            }

            if (docs.hasBulletins()) {
                status += loadPdfs(callback, dir, productJson, files, docs.getBulletins(), context.getString(R.string.loading_bulletin_n_of_n));
            }

            if (docs.hasCataloges()) {
                status += loadPdfs(callback, dir, productJson, files, docs.getCataloges(), context.getString(R.string.loading_cataloge_n_of_n));
            }

            if (status != 0) {
                return false;
            }
            info.setDocuments(true);
        } else {
            info.setDocuments(false);
        }
        return true;
    }

    /**
     * Images download in list order. The progress text is built with the 1-based index and the
     * total, so the second of four images passes 2 and 4. A ":g:" key present with a non-null
     * value marks an image as done. The first exception stops the loop and returns false, and
     * images fetched before it stay recorded, so a later run skips them.
     */
    private boolean syncGallery(DownloadInfo info,
                                Map<String, String> files,
                                Product currentProduct,
                                DownloadHelper.SyncCallback callback,
                                String productJson, File dir, String format) {
        if (currentProduct.hasGallery()) {
            int size = currentProduct.getImages().size();
            for (int i = 0; i < size; i++) {
                callback.onSyncState(String.format(format, i + 1, size));
                String name = currentProduct.getImages().get(i);
                String imageJson = productJson + ":g:" + name;
                if (!files.containsKey(imageJson)
                        || files.get(imageJson) == null) {
                    File file = new File(dir, name);
                    String imageUrl = BuildConfig.SERVER_URL + name;
                    try {
                        DownloadHelper.getInstance().downloadFile(file, imageUrl, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    // Recorded only after the download returns normally, so a failed image is
                    // tried again on the next sync.
                    files.put(imageJson, name);
                }
            }
            info.setGallery(true);
        } else {
            info.setGallery(false);
        }
        return true;
    }

    /**
     * The thumbnail is fetched first without progress events, then the video with the callback.
     * Both are skipped when the ":v:" key for the video is already recorded, since the thumbnail
     * has no key of its own. On failure the partial video file is deleted.
     */
    private boolean syncVideo(DownloadInfo info,
                              Map<String, String> files,
                              Product currentProduct,
                              DownloadHelper.SyncCallback callback,
                              String productJson,
                              File dir, Context context) {
        if (currentProduct.hasVideo()) {
            callback.onSyncState(context.getString(R.string.loading_video));

            String video = currentProduct.getVideo().getName();
            String thumbnail = currentProduct.getVideo().getThumbnail();
            String videoJson = productJson + ":v:" + video;
            if (!files.containsKey(videoJson)
                    || files.get(videoJson) == null) {
                File videoLocalFile = new File(dir, video);
                File thumbnailLocalFile = new File(dir, thumbnail);
                String videoUrl = BuildConfig.SERVER_URL + video;
                String thumbnailUrl = BuildConfig.SERVER_URL + thumbnail;
                try {
                    // Download the thumbnail without events
                    DownloadHelper.getInstance().downloadFile(thumbnailLocalFile, thumbnailUrl);
                    // Download the video with callback
                    DownloadHelper.getInstance().downloadFile(videoLocalFile, videoUrl, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    videoLocalFile.delete();
                    return false;
                }
                files.put(videoJson, video);
                info.setVideo(true);
            }

        } else {
            info.setVideo(false);
        }
        return true;
    }

    /**
     * Products are processed one after another on a single background thread. The first failing
     * product stops the loop, and products before it keep their downloads and records.
     */
    public void syncAllProduct(DownloadHelper.SyncCallback callback,
                               File dir,
                               List<Pair<ProductCell, Product>> all,
                               Context context) {
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        new Thread(new Runnable() {

            // Name of the product in progress, set before its helpers run so the wrapper can tag
            // progress messages.
            private String currentProduct;

            // Wraps the caller's callback so the single-argument onSyncState used by the helpers
            // and DownloadHelper is forwarded with the current product name; other events pass
            // through unchanged.
            private final DownloadHelper.SyncCallback cb = new DownloadHelper.SyncCallback() {
                @Override
                public void onSyncDone() {
                    callback.onSyncDone();
                }

                @Override
                public void onSyncFailed() {
                    callback.onSyncFailed();
                }

                @Override
                public void onSyncState(String state) {
                    callback.onSyncState(currentProduct, state);
                }

                @Override
                public void onSyncState(String product, String state) {
                    callback.onSyncState(product, state);
                }

                @Override
                public void onUpdateProgress(int progress) {
                    callback.onUpdateProgress(progress);
                }
            };

            @Override
            public void run() {
                for (int i = 0; i < all.size(); i ++) {
                    Pair<ProductCell, Product> pair = all.get(i);
                    // A null half of the pair throws on the background thread, and then neither
                    // onSyncDone nor onSyncFailed is sent.
                    String productJson = Objects.requireNonNull(pair.first).getJson();
                    Product currentProduct = pair.second;
                    this.currentProduct = Objects.requireNonNull(currentProduct).getProductName();

                    DownloadInfo info = App.getConfig().getDownloadInfo(productJson);
                    Map<String, String> files = App.getConfig().getFiles();

                    if (!syncDocuments(info, files, currentProduct, cb, dir, productJson, context)) {
                        callback.onSyncFailed();
                        return;
                    }
                    if (!syncGallery(info, files, currentProduct, cb, productJson, dir, context.getString(R.string.loading_image_n_of_n))) {
                        callback.onSyncFailed();
                        return;
                    }
                    if (!syncVideo(info, files, currentProduct, cb, productJson, dir, context)) {
                        callback.onSyncFailed();
                        return;
                    }
                }

                callback.onSyncDone();
            }
        }).start();

    }

    /**
     * Returns 0 when every PDF in the list is present or downloaded, and 1 at the first exception,
     * leaving later PDFs unattempted. When downloadFileWithCheck returns true and the file exists,
     * a preview is written beside it as name plus "_preview". The PDF is recorded whether or not a
     * preview was made.
     */
    private int loadPdfs(DownloadHelper.SyncCallback callback, File dir, String productJson, Map<String, String> files, List<ProductPDF> list, String format) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            callback.onSyncState(String.format(format, i + 1, size));
            String pdf = list.get(i).getName();
            String pdfJson = productJson + ":p:" + pdf;
            if (!files.containsKey(pdfJson) || files.get(pdfJson) == null) {
                File pdfFile = new File(dir, pdf);
                String pdfUrl = BuildConfig.SERVER_URL + pdf;
                try {
                    if (DownloadHelper.getInstance().downloadFileWithCheck(pdfFile, pdfUrl, callback)) {
                        File preview = new File(dir, pdf + "_preview");
                        if (pdfFile.exists()) {
                            PDFHelper.generatePdfPreview(pdfFile, preview);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
                files.put(pdfJson, pdf);
            }
        }
        return 0;
    }
}
