/*
 * Refreshes the app's JSON data files, and the images they reference, from the server on
 * background threads. Each method reports completion through its own BaseSyncCallback method.
 * syncJson always re-downloads a fixed set of JSON files, and syncProducts re-downloads each
 * product's JSON. syncAssets fetches preview images and thumbnails only when they are missing.
 * Offline mode is checked per file, so the threads still run and still call back, having
 * downloaded nothing.
 */
package com.bradario.ifm.api;

import com.bradario.ifm.App;
import com.bradario.ifm.BuildConfig;
import com.bradario.ifm.model.PDF;
import com.bradario.ifm.model.PDFs;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellType;
import com.bradario.ifm.model.Video;
import com.bradario.ifm.util.DownloadHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * data_updated is instance state. syncAssets resets it and reports whether any of its downloads
 * wrote a file.
 */
public class JsonSync {
    private static JsonSync instance = null;
    /**
     * Both private helpers write this field, from whichever worker thread calls them.
     */
    private boolean data_updated;

    public static JsonSync getInstance() {
        if (instance == null)
            instance = new JsonSync();
        return instance;
    }

    /**
     * Download failures are only logged, so onBaseSyncDone is called whether or not each file
     * arrived.
     */
    public void syncJson(DownloadHelper.BaseSyncCallback c, File dataDir) {
        new Thread(() -> {
            syncFile(dataDir, "products.json");
            syncFile(dataDir, "products.de.json");
            syncFile(dataDir, "news.json");
            syncFile(dataDir, "news.de.json");
            syncFile(dataDir, "pdfs-new.json");
            syncFile(dataDir, "pdfs-new.de.json");
            syncFile(dataDir, "up-html.json");
            syncFile(dataDir, "up-html.de.json");
            syncFile(dataDir, "filter.json");
            syncFile(dataDir, "filter.de.json");
            syncFile(dataDir, "videos.json");
            syncFile(dataDir, "gallery.json");
            c.onBaseSyncDone();
        }).start();
    }

    public void syncProducts(DownloadHelper.BaseSyncCallback c, File dataDir, List<ProductCell> productCells) {
        new Thread(() -> {
            // With a null list, the thread returns without calling onProductSyncDone.
            if (productCells == null)
                return;
            for (ProductCell cell : productCells) {
                // Only PRODUCT cells have their JSON path fetched; cells of other types are
                // skipped.
                if (cell.getType() == ProductCellType.PRODUCT)
                    syncFile(dataDir, cell.getJson());
            }
            c.onProductSyncDone();
        }).start();
    }

    public void syncAssets(DownloadHelper.BaseSyncCallback c, File dataDir, List<Product> products, List<Video> parent_videos, List<Video> children_videos, PDFs pdfs) {
        new Thread(() -> {
            data_updated = false;
            // sync every product
            for (Product p : products) {
                // Null products are skipped. The video lists and the PDFs lists below are iterated
                // without null checks.
                if (p == null)
                    continue;
                syncFileIfNotExist(dataDir, p.getPreviewImage());
                syncFileIfNotExist(dataDir, p.getBackgroundImage());
            }

            // sync video thumbnails
            for (Video v : parent_videos) {
                syncFileIfNotExist(dataDir, v.getThumbnail());
            }

            for (Video v : children_videos) {
                syncFileIfNotExist(dataDir, v.getThumbnail());
            }

            // sync every document archive's preview images
            for (PDF p : pdfs.getPackages()) {
                syncFileIfNotExist(dataDir, p.getThumbnail());
            }
            // sync documents' preview images
            for (PDF pdf : pdfs.getCataloges()) {
                syncFileIfNotExist(dataDir, pdf.getThumbnail());
            }
            for (PDF pdf : pdfs.getLeaflets()) {
                syncFileIfNotExist(dataDir, pdf.getThumbnail());
            }

            c.onAssetsSyncDone(data_updated);
        }).start();
    }

    /**
     * Downloads every time, and stores this download's result in data_updated in place of any
     * earlier value. An IOException leaves the field unchanged.
     */
    private void syncFile(File dataDir, String path) {
        // if offline mode, skip sync
        if (App.getConfig().isOfflineMode()) {
            return;
        }

        File dst = new File(dataDir, path);
        String url = BuildConfig.SERVER_URL + path;
        try {
            data_updated = DownloadHelper.getInstance().downloadFile(dst, url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads only when the file is absent and ORs the result into data_updated, so once a
     * download returns true, the flag stays true for the rest of the run.
     */
    private void syncFileIfNotExist(File dataDir, String path) {
        // if offline mode, skip sync
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        File dst = new File(dataDir, path);
        String url = BuildConfig.SERVER_URL + path;
        if (!dst.exists()) {
            try {
                data_updated |= DownloadHelper.getInstance().downloadFile(dst, url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
