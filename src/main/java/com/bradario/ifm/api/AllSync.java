/*
 * Downloads every file that products in the given categories need for offline use. syncAllProduct
 * reads product cells, document lists and presentation videos from JsonReader on the caller's
 * thread. One background thread then handles each product's documents, gallery and video, then
 * catalog and leaflet PDFs, presentation videos, the app's home videos and gallery images, saving
 * the shared App config after each item. Per-product files are tracked in the config's files map
 * under keys built from the product JSON path, a type letter and the file name. The later groups
 * are skipped when the destination file already exists.
 */
package com.bradario.ifm.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.bradario.ifm.App;
import com.bradario.ifm.BuildConfig;
import com.bradario.ifm.JsonReader;
import com.bradario.ifm.R;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.model.Image;
import com.bradario.ifm.model.PDF;
import com.bradario.ifm.model.PDFs;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellType;
import com.bradario.ifm.model.ProductPDF;
import com.bradario.ifm.model.ProductPDFs;
import com.bradario.ifm.model.Video;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.PDFHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AllSync {
    private final App app;
    /**
     * This is the application's base context. The worker thread uses it for string resources and
     * for config saves.
     */
    private final Context context;
    private final JsonReader jsonReader;

    public AllSync(App application) {
        app = application;
        context = app.getBaseContext();
        jsonReader = new JsonReader(context);
    }

    /**
     * Downloads a product's datasheets, then its bulletins, then its catalogs. The documents flag
     * is set only when all three lists finish with no error; after an error the flag keeps its
     * earlier value. A product without documents gets the flag cleared.
     */
    private void syncDocuments(DownloadInfo downloadInfo, Map<String, String> files, Product product, DownloadHelper.SyncCallback callback, File dataDir, String json) {
        if (product.hasDocuments()) {
            ProductPDFs pdfs = product.getPdfs();
            int errors = 0;
            if (pdfs.hasDatasheets()) {
                // Each loadPdfs call adds 0 or 1, so errors counts failed lists, not failed files.
                // A list stops at its first failure, but the next list still runs.
                errors += loadPdfs(callback, dataDir, json, files, pdfs.getDatasheets(), context.getString(R.string.loading_datasheet_n_of_n));
            }
            if (pdfs.hasBulletins()) {
                errors += loadPdfs(callback, dataDir, json, files, pdfs.getBulletins(), context.getString(R.string.loading_bulletin_n_of_n));
            }
            if (pdfs.hasCataloges()) {
                errors += loadPdfs(callback, dataDir, json, files, pdfs.getCataloges(), context.getString(R.string.loading_cataloge_n_of_n));
            }
            if (errors == 0) {
                downloadInfo.setDocuments(true);
            }
        } else {
            downloadInfo.setDocuments(false);
        }
    }

    /**
     * Downloads each gallery image that has no entry in files under json + ":g:" + name. The first
     * failed download returns at once, leaving the gallery flag unchanged and later images
     * unfetched. Images fetched before the failure stay recorded.
     */
    private void syncGallery(DownloadInfo downloadInfo, Map<String, String> files, Product product, DownloadHelper.SyncCallback callback, String json, File dataDir, String loading_image_n_of_n) {
        if (product.hasGallery()) {
            int total = product.getImages().size();
            for (int x = 0; x < total; x++) {
                // Progress is 1-based: the third of five images formats the string with (3, 5).
                callback.onSyncState(String.format(loading_image_n_of_n, x + 1, total));
                String gimg = product.getImages().get(x);
                String key = json + ":g:" + gimg;
                // A key that is present but has a null value counts as missing, so that file is
                // downloaded again.
                if (!files.containsKey(key) || files.get(key) == null) {
                    File dst = new File(dataDir, gimg);
                    String url = BuildConfig.SERVER_URL + gimg;
                    try {
                        DownloadHelper.getInstance().downloadFile(dst, url, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The key is recorded only after a successful download, so a failed image is
                    // retried on the next sync.
                    files.put(key, gimg);
                }
            }
            downloadInfo.setGallery(true);
        } else {
            downloadInfo.setGallery(false);
        }
    }

    /**
     * Fetches the thumbnail first, then the video, and records the video under json + ":v:" +
     * name. The video flag is set only in the branch that downloads. When the key is already
     * recorded, DownloadInfo is left as it is.
     */
    private void syncVideo(DownloadInfo downloadInfo, Map<String, String> files, Product product, DownloadHelper.SyncCallback callback, String json, File dataDir) {
        if (product.hasVideo()) {
            callback.onSyncState(context.getString(R.string.loading_video));
            String video = product.getVideo().getName();
            String thumb = product.getVideo().getThumbnail();
            String key = json + ":v:" + video;
            if (!files.containsKey(key) || files.get(key) == null) {
                File dst = new File(dataDir, video);
                File dsttmb = new File(dataDir, thumb);
                String url_v = BuildConfig.SERVER_URL + video;
                String url_t = BuildConfig.SERVER_URL + thumb;
                try {
                    // The thumbnail call gets no callback, so only the video download reports
                    // progress.
                    DownloadHelper.getInstance().downloadFile(dsttmb, url_t);
                    DownloadHelper.getInstance().downloadFile(dst, url_v, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If either download fails, the video file is deleted so that later exists
                    // checks do not treat it as present. The thumbnail file is kept.
                    dst.delete();
                    return;
                }
                files.put(key, video);
                downloadInfo.setVideo(true);
            }
        } else {
            downloadInfo.setVideo(false);
        }
    }

    /**
     * Downloads each PDF in one list that has no entry under json + ":p:" + name, and renders a
     * preview for it. Returns 1 at the first failure, skipping the rest of the list, and 0 when
     * every entry was already present or was fetched. Example: json "x.json" and "a.pdf" give the
     * key "x.json:p:a.pdf", the file dataDir/a.pdf and the preview dataDir/a.pdf_preview.
     */
    private int loadPdfs(DownloadHelper.SyncCallback callback, File dataDir, String json,
                         Map<String, String> files,
                         List<ProductPDF> datasheets,
                         String format) {
        int total = datasheets.size();
        for (int x = 0; x < total; x++) {
            callback.onSyncState(String.format(format, x + 1, total));
            String pdf = datasheets.get(x).getName();
            String key = json + ":p:" + pdf;
            if (!files.containsKey(key) || files.get(key) == null) {
                File dst = new File(dataDir, pdf);
                String url = BuildConfig.SERVER_URL + pdf;
                try {
                    DownloadHelper.getInstance().downloadFile(dst, url, callback);
                    // A failed preview counts the same as a failed download: the key is not
                    // recorded, so the PDF is fetched again next time.
                    PDFHelper.generatePdfPreview(dst, new File(dataDir, pdf + "_preview"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
                // Recording the key here means later syncs skip this PDF until the entry is
                // removed or set to null.
                files.put(key, pdf);
            }
        }
        return 0;
    }

    /**
     * In offline mode this returns without any callback, so callers get neither onSyncDone nor
     * onSyncFailed. The JSON reads run on the calling thread. All downloads run on one new thread,
     * and the method returns once that thread has started.
     */
    public void syncAllProduct(DownloadHelper.SyncCallback callback, File dataDir, List<Integer> categories) {
        // if offline mode, skip sync
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        List<ProductCell> pdtkeys = new ArrayList<>();
        List<PDFs> pdfs = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        // The image list is copied, or replaced by an empty list when openImages returns null, so
        // the worker thread iterates a list of its own.
        List<Image> gallery = jsonReader.openImages();
        if (gallery == null)
            gallery = new ArrayList<>();
        else
            gallery = new ArrayList<>(gallery);

        // Each category adds its product cells, one PDFs entry and its presentation videos. With
        // an empty category list, only the app videos and gallery images are synced.
        for (int category : categories) {
            pdtkeys.addAll(jsonReader.openProductCell(category));
            pdfs.add(jsonReader.openDocuments(category));
            videos.addAll(jsonReader.openPresentation(category));
        }

        // This effectively final copy lets the anonymous Runnable capture the list.
        List<Image> finalGallery = gallery;
        new Thread(new Runnable() {
            // reports the state together with the product currently synced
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

                // The pdt_name argument is ignored; both overloads send currentProduct instead,
                // which the product loop sets before each product's downloads.
                @Override
                public void onSyncState(String pdt_name, String state) {
                    callback.onSyncState(currentProduct, state);
                }

                @Override
                public void onUpdateProgress(int progress) {
                    callback.onUpdateProgress(progress);
                }
            };
            // cb's onSyncState reads this field. After the product loop it keeps the last
            // product's name, but the later stages call callback directly.
            private String currentProduct = null;

            @Override
            public void run() {
                // getProducts opens each product JSON here, on the worker thread, and drops cells
                // of any other type.
                List<Pair<ProductCell, Product>> products = new ArrayList<>(getProducts(pdtkeys));
                for (Pair<ProductCell, Product> product : products) {
                    String key = Objects.requireNonNull(product.first).getJson();
                    Product pdt = product.second;
                    // A pair without a Product is skipped, but the config is still saved for it.
                    if (pdt != null) {
                        currentProduct = pdt.getProductName();

                        // DownloadInfo is looked up by product JSON path. The three steps below
                        // change it and the shared files map, and the save that follows persists
                        // both.
                        DownloadInfo downloadInfo = App.getConfig().getDownloadInfo(key);
                        Map<String, String> files = App.getConfig().getFiles();

                        // Failures inside these three steps are only logged. They neither stop the
                        // loop nor call onSyncFailed.
                        syncDocuments(downloadInfo, files, pdt, cb, dataDir, key);
                        syncGallery(downloadInfo, files, pdt, cb, key, dataDir, context.getString(R.string.loading_image_n_of_n));
                        syncVideo(downloadInfo, files, pdt, cb, key, dataDir);
                    }
                    // the config is saved in any case
                    App.getConfig().save(context);
                }

                // Holds (title, file name) pairs for the catalogs and leaflets of every category.
                // Each category's group is sorted by title.
                List<Pair<String, String>> documents = new ArrayList<>();

                for (PDFs p : pdfs) {
                    List<PDF> catalogs = getCatalogs(p);
                    for (PDF pdf : catalogs) {
                        documents.add(new Pair<>(pdf.getTitle(), pdf.getName()));
                    }
                }

                // From this stage on, a failed download calls onSyncFailed and ends the thread, so
                // the later groups and onSyncDone are skipped.
                for (Pair<String, String> doc : documents) {
                    // sync documents
                    callback.onSyncState(context.getString(R.string.item_document), doc.first);
                    File dst = new File(dataDir, Objects.requireNonNull(doc.second));
                    String url = BuildConfig.SERVER_URL + doc.second;
                    // This stage and the later ones check only whether the file exists, not the
                    // files map, so a file already on disk is never fetched again.
                    if (!dst.exists()) {
                        try {
                            DownloadHelper.getInstance().downloadFile(dst, url, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onSyncFailed();
                            return;
                        }
                    }
                    App.getConfig().save(context);
                }

                // sync videos in "presentation" screen
                List<Video> videoList = new ArrayList<>(getVideos(videos));
                for (Video video : videoList) {
                    callback.onSyncState(context.getString(R.string.item_video), video.getTitle());
                    File dst = new File(dataDir, video.getName());
                    String url = BuildConfig.SERVER_URL + video.getName();
                    File dst_thumb = new File(dataDir, video.getThumbnail());
                    String url_thumb = BuildConfig.SERVER_URL + video.getThumbnail();
                    // Only the video file decides whether to download, so a missing thumbnail
                    // beside an existing video is not fetched.
                    if (!dst.exists()) {
                        try {
                            DownloadHelper.getInstance().downloadFile(dst_thumb, url_thumb);
                            DownloadHelper.getInstance().downloadFile(dst, url, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dst.delete();
                            callback.onSyncFailed();
                            return;
                        }
                    }
                    App.getConfig().save(context);
                }

                // sync the additional videos of the app
                List<Video> homeVideos = app.getVideos();
                // Collections.sort reorders the list returned by app.getVideos in place.
                Collections.sort(homeVideos, (a, b) -> a.getTitle().compareTo(b.getTitle()));
                for (Video video : homeVideos) {
                    callback.onSyncState(context.getString(R.string.item_video), video.getTitle());
                    File dst = new File(dataDir, video.getName());
                    String url = BuildConfig.SERVER_URL + video.getName();
                    File dst_thumb = new File(dataDir, video.getThumbnail());
                    String url_thumb = BuildConfig.SERVER_URL + video.getThumbnail();
                    if (!dst.exists()) {
                        try {
                            DownloadHelper.getInstance().downloadFile(dst_thumb, url_thumb);
                            DownloadHelper.getInstance().downloadFile(dst, url, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dst.delete();
                            callback.onSyncFailed();
                            return;
                        }
                    }
                    App.getConfig().save(context);
                }

                // sync gallery images
                for (Image image : finalGallery) {
                    // Uses the one-argument state, which carries no product name, and falls back
                    // to the image name when the title is empty.
                    callback.onSyncState(TextUtils.isEmpty(image.getTitle()) ? image.getName() : image.getTitle());
                    File dst = new File(dataDir, image.getName());
                    String url = BuildConfig.SERVER_URL + image.getName();
                    if (!dst.exists()) {
                        try {
                            DownloadHelper.getInstance().downloadFile(dst, url, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dst.delete();
                            callback.onSyncFailed();
                            return;
                        }
                    }
                    App.getConfig().save(context);
                }
                // Reached only when every group finished without a failure.
                callback.onSyncDone();
            }
        }).start();
    }

    /**
     * Joins catalogs and leaflets into a new list sorted by title; either source list may be null.
     */
    private List<PDF> getCatalogs(PDFs pdf) {
        List<PDF> result = new ArrayList<>();
        if (pdf.getCataloges() != null)
            result.addAll(pdf.getCataloges());
        if (pdf.getLeaflets() != null)
            result.addAll(pdf.getLeaflets());
        Collections.sort(result, (a, b) -> a.getTitle().compareTo(b.getTitle()));
        return result;
    }

    /**
     * Sorts the given list in place by title and returns that same list; run then copies it.
     */
    private List<Video> getVideos(List<Video> videoList) {
        Collections.sort(videoList, (a, b) -> a.getTitle().compareTo(b.getTitle()));
        return videoList;
    }

    /**
     * Pairs each PRODUCT cell with the Product that openProduct returns for its JSON. run skips
     * pairs whose Product is null.
     */
    private List<Pair<ProductCell, Product>> getProducts(List<ProductCell> pdtkeys) {
        List<Pair<ProductCell, Product>> products = new ArrayList<>();
        for (ProductCell cell : pdtkeys) {
            if (cell.getType() == ProductCellType.PRODUCT)
                products.add(new Pair<>(cell, jsonReader.openProduct(cell.getJson())));
        }
        return products;
    }
}
