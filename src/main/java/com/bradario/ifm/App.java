/*
 * Loads the app's content and keeps it in memory for the rest of the app. onCreate creates the
 * shared AppConfig and a JsonReader, then initBaseJson reads several kinds of content from JSON
 * files in the files directory: the product cells, the product each PRODUCT cell points to, news,
 * documents, presentation, videos and images. It uses the configured language wherever the reader
 * takes one. extractAssets copies bundled asset files into that directory, and reloadData repeats
 * the load so that new files or a new language take effect. The getters return the fields as they
 * were last loaded.
 */
package com.bradario.ifm;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Log;

import com.bradario.ifm.model.Filter;
import com.bradario.ifm.model.Image;
import com.bradario.ifm.model.News;
import com.bradario.ifm.model.PDFs;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellType;
import com.bradario.ifm.model.Video;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class App extends Application {

    /**
     * Static so any code can reach it through getConfig without an App reference; it is null until
     * onCreate runs.
     */
    private static AppConfig config;
    private JsonReader jsonReader;

    private List<ProductCell> productCells;
    /**
     * Keyed by the cell's JSON file name; it is cleared and refilled on each load rather than
     * replaced.
     */
    private final HashMap<String, Product> products = new HashMap<>();
    private List<News> newsList;
    private PDFs documents;
    private List<Video> presentation;
    private List<Video> videos;
    private List<Image> images;

    @Override
    public void onCreate() {
        super.onCreate();
        config = new AppConfig(this);
        jsonReader = new JsonReader(this);
        // Must come after both assignments above: the load reads the language from config and the
        // files through jsonReader.
        initBaseJson();
    }

    public void extractAssets() {
        File dataFolder = this.getFilesDir();
        AssetManager assetManager = this.getAssets();
        // An empty default keeps the loop a no-op when listing throws.
        String[] files = new String[0];
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each file has its own try, so one failed copy does not stop the rest; files already in
        // the data folder are never overwritten.
        if (files != null) for (String filename : files) {
            try {
                if (!(new File(dataFolder, filename)).exists())
                    this.copyAssetFile(filename, new File(dataFolder, filename).getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void copyAssetFile(String assetFileName, String path) throws IOException {
        try (InputStream in = getApplicationContext().getAssets().open(assetFileName);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1 at end of stream; both streams
            // close when the block ends, even on failure.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void initBaseJson() {
        productCells = jsonReader.openProductCell(getConfig().getLanguage());
        // Without a product list the method stops here, so every other field and the product map
        // keep what an earlier load left, or null on the first run.
        if (productCells == null) return;

        products.clear();
        for (ProductCell productCell : productCells) {
            if (productCell.getType() != ProductCellType.PRODUCT) continue;
            Product p = jsonReader.openProduct(productCell.getJson());
            // A product whose file is missing or fails to parse is left out, so getProduct later
            // returns null for it.
            if (p != null) products.put(productCell.getJson(), p);
        }

        newsList = jsonReader.openNews(getConfig().getLanguage());
        documents = jsonReader.openDocuments(getConfig().getLanguage());
        presentation = jsonReader.openPresentation(getConfig().getLanguage());
        videos = jsonReader.openVideo();
        images = jsonReader.openImages();

        // Filters are built only while the stored filter string is empty, so a saved selection is
        // not replaced; if none come out, nothing is saved and the next load tries again.
        if (getConfig().getFilter().isEmpty()) {
            List<Filter> filters = jsonReader.openFilter();
            List<Filter> newFilters = jsonReader.addFilterGroups(filters);
            if (!newFilters.isEmpty()) {
                Moshi moshi = new Moshi.Builder().build();
                JsonAdapter<List<Filter>> filterAdapter = moshi.adapter(Types.newParameterizedType(List.class, Filter.class));
                String filtersJson = filterAdapter.toJson(newFilters);
                getConfig().setFilter(filtersJson);
                getConfig().save(this);
            }
        }
    }

    public List<ProductCell> getProductCells() {
        return productCells;
    }

    public Product getProduct(String name) {
        Product p = products.get(name);
        if (p == null) Log.d("ifm-debug", "getProduct: FAILED TO GET PRODUCT FOR: " + name);
        return p;
    }

    /**
     * Order follows productCells. Entries are null for cells whose product failed to load, and the
     * list is empty while no product cells are loaded.
     */
    public List<Product> getProducts() {
        List<Product> result = new ArrayList<>();
        if (productCells == null) return result;
        for (ProductCell cell : productCells)
            if (cell.getType() == ProductCellType.PRODUCT) result.add(getProduct(cell.getJson()));
        return result;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public PDFs getDocuments() {
        return documents;
    }

    public List<Video> getPresentation() {
        return presentation;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public void reloadData() {
        initBaseJson();
    }

    public static AppConfig getConfig() {
        return config;
    }

}
