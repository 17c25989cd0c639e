/*
 * Reads the content JSON files from the app's files directory into model objects. Each open method
 * picks a file name, the plain one for LANGUAGE_EN or the ".de" one otherwise, and reads the whole
 * file into a string. It then parses that string with a Moshi adapter created on first use and
 * kept in a field. A missing file or a parse error gives null rather than an exception, so callers
 * must check. Filters are read with org.json instead, and addFilterGroups then puts one GROUP_ALL
 * entry per group at the front.
 */
package com.bradario.ifm;

import android.content.Context;
import android.util.Log;

import com.bradario.ifm.model.Filter;
import com.bradario.ifm.model.Image;
import com.bradario.ifm.model.News;
import com.bradario.ifm.model.PDFs;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.Video;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {
    /**
     * Key of the entry that addFilterGroups puts first in each group, standing for the whole group.
     */
    public static final String GROUP_ALL = "Alle markieren";
    /**
     * The same directory App.extractAssets copies assets into.
     */
    private final File storageDir;
    /**
     * Shared by every adapter; EmptyListToNull lets an empty array stand for an absent object.
     */
    private final Moshi moshi = new Moshi.Builder().add(new EmptyListToNull()).build();
    private JsonAdapter<PDFs> documentsAdapter;
    private JsonAdapter<List<ProductCell>> productCellAdapter;
    private JsonAdapter<Product> productAdapter;
    private JsonAdapter<List<Video>> presentationAdapter;
    private JsonAdapter<List<News>> newsAdapter;
    private JsonAdapter<List<Video>> videoAdapter;
    private JsonAdapter<List<Image>> imageAdapter;


    public JsonReader(Context context) {
        this.storageDir = context.getFilesDir();
    }

    /**
     * The name is relative to the files directory; App passes each product cell's JSON name.
     */
    public Product openProduct(String file) {
        if (productAdapter == null) productAdapter = moshi.adapter(Product.class);
        return loadFromJson(productAdapter, getFileContent(file));
    }

    public List<ProductCell> openProductCell(int language) {
        if (productCellAdapter == null) {
            ParameterizedType type = Types.newParameterizedType(List.class, ProductCell.class);
            productCellAdapter = moshi.adapter(type);
        }
        // LANGUAGE_EN selects the plain file name. Any other value selects the ".de" file.
        String file = language == AppConfig.LANGUAGE_EN ? "products.json" : "products.de.json";
        return loadFromJson(productCellAdapter, getFileContent(file));
    }

    public PDFs openDocuments(int language) {
        if (documentsAdapter == null) documentsAdapter = moshi.adapter(PDFs.class);
        String file = language == AppConfig.LANGUAGE_EN ? "pdfs-new.json" : "pdfs-new.de.json";
        return loadFromJson(documentsAdapter, getFileContent(file));
    }

    public List<Video> openPresentation(int language) {
        if (presentationAdapter == null) {
            ParameterizedType type = Types.newParameterizedType(List.class, Video.class);
            presentationAdapter = moshi.adapter(type);
        }
        String file = language == AppConfig.LANGUAGE_EN ? "up-html.json" : "up-html.de.json";
        return loadFromJson(presentationAdapter, getFileContent(file));
    }

    public List<News> openNews(int language) {
        if (newsAdapter == null) {
            ParameterizedType type = Types.newParameterizedType(List.class, News.class);
            newsAdapter = moshi.adapter(type);
        }
        String file = language == AppConfig.LANGUAGE_EN ? "news.json" : "news.de.json";
        return loadFromJson(newsAdapter, getFileContent(file));
    }

    public List<Video> openVideo() {
        if (videoAdapter == null) {
            ParameterizedType type = Types.newParameterizedType(List.class, Video.class);
            videoAdapter = moshi.adapter(type);
        }
        return loadFromJson(videoAdapter, getFileContent("videos.json"));
    }

    public List<Image> openImages() {
        if (imageAdapter == null) {
            ParameterizedType type = Types.newParameterizedType(List.class, Image.class);
            imageAdapter = moshi.adapter(type);
        }
        return loadFromJson(imageAdapter, getFileContent("gallery.json"));
    }

    public List<Filter> addFilterGroups(List<Filter> currentFilters) {
        List<String> groups = new ArrayList<>();
        for (Filter filter : currentFilters) {
            if (!groups.contains(filter.getGroup())) groups.add(filter.getGroup());
        }
        // Walking the groups backwards while inserting at 0 keeps them in first-seen order.
        // Example: filters in groups A, B, A give groups [A, B]; B goes in first, then A, so the
        // list starts A-all, B-all, then the three filters. The list passed in is changed and
        // returned.
        for (int i = groups.size() - 1; i >= 0; i--) {
            currentFilters.add(0, new Filter(groups.get(i), GROUP_ALL, new ArrayList<>(), true));
        }

        return currentFilters;
    }

    public List<Filter> openFilter() {
        List<Filter> filters = new ArrayList<>();
        // Unlike the other open methods, the language comes from the static config, so
        // App.onCreate must have run.
        String file = App.getConfig().getLanguage() == AppConfig.LANGUAGE_EN ? "filter.json" : "filter.de.json";
        String content = getFileContent(file);
        // A missing file gives an empty list, not null.
        if (content == null) return filters;
        JSONObject obj;
        String name;
        try {
            obj = new JSONObject(content);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()) {
                name = iterator.next();
                // Top-level values that are not objects are skipped.
                if (obj.get(name) instanceof JSONObject) {
                    JSONObject filterObj = new JSONObject(obj.get(name).toString());
                    Iterator<String> filterIterator = filterObj.keys();
                    while (filterIterator.hasNext()) {
                        String filterName = filterIterator.next();
                        // A value that is not an array throws here; the catch then ends the parse
                        // and returns the filters read so far.
                        JSONArray filterJson = filterObj.getJSONArray(filterName);
                        List<String> filterList = new ArrayList<>();
                        for (int i = 0; i < filterJson.length(); i++) {
                            // toString turns numbers and other values into their text.
                            filterList.add(filterJson.get(i).toString());
                        }
                        Filter newFilter = new Filter(name, filterName, filterList, true);
                        filters.add(newFilter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filters;
    }

    private String getFileContent(String filename) {
        if (filename == null) return null;
        try {
            File dataDir = new File(storageDir, filename);
            FileInputStream stream = new FileInputStream(dataDir);
            String content = convertStreamToString(stream);
            stream.close();
            return content;
        } catch (IOException e) {
            // A missing or unreadable file is logged and gives null.
            e.printStackTrace();
            return null;
        }
    }

    private static String convertStreamToString(InputStream is) {
        // The \A delimiter matches only at the start of input, so next returns the whole file as
        // one token; an empty file has no token and gives the empty string, which then fails to
        // parse.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    private static <T> T loadFromJson(JsonAdapter<T> adapter, String json) {
        if (json == null) return null;
        try {
            return adapter.fromJson(json);
        } catch (Exception e) {
            Log.d("ifm-debug", "loadFromJson: exception " + e);
            return null;
        }
    }

}
