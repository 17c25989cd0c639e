/*
 * Keeps settings and download bookkeeping in memory and persists them in the private "config"
 * SharedPreferences. The constructor builds the Moshi map adapters and loads at once. Setters only
 * change fields, so a change survives a restart only after save is called. The three maps are
 * stored as JSON strings and the other values as typed preferences, with the filter string under a
 * key chosen by the current language. clear empties the preferences and reloads, which puts every
 * persisted field back to its default.
 */
package com.bradario.ifm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bradario.ifm.model.DownloadInfo;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppConfig {

    private static final String PREF_NAME = "config";
    private static final String KEY_DOWNLOAD = "downloads";
    private static final String KEY_DOWNLOAD_FILES = "files";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_STAFFMODE = "staffMode";
    private static final String KEY_OFFLINEMODE = "offlineMode";
    private static final String KEY_DOWNLOADLOCK = "downloadMode";
    private static final String KEY_SELECTEDSERVER = "selectedServer";
    private static final String KEY_DLSECTIONPASSWORD = "passwort";
    private static final String KEY_LAST_PRODUCT_SYNC = "lastProductSync";
    private static final String KEY_UPDATE = "lastUpdate";
    private static final String KEY_DOWNLOAD_FILTER_DE = "filter.de";
    private static final String KEY_DOWNLOAD_FILTER_EN = "filter.en";
    public static final int LANGUAGE_EN = 0;
    public static final int LANGUAGE_DE = 1;
    /**
     * Only LANGUAGE_EN and LANGUAGE_DE are defined; every check here compares with LANGUAGE_EN, so
     * any other value acts as German.
     */
    private int currentLanguage = LANGUAGE_EN;
    /**
     * Kept in memory only: load, save and clear never touch it.
     */
    private boolean languageChanged = false;
    private boolean isStaffMode = false;
    private boolean isOfflineMode = false;
    private boolean isDownloadLocked = false;
    private final JsonAdapter<Map<String, DownloadInfo>> downloadAdapter;
    private final JsonAdapter<Map<String, String>> downloadFileAdapter;
    private Map<String, DownloadInfo> download;
    private Map<String, String> files;
    private int selectedServer;
    private String password;
    private Map<String, String> lastModified;
    private long lastUpdate;
    private String filter;


    /**
     * selectedServer is an index into this array, so callers keep it between 0 and 2; the setter
     * does not check it.
     */
    private final String[] servers = {"www.vendor.example", "192.168.0.14", "192.168.0.14:8080/appvisu.htm"};

    public AppConfig(Context context) {
        // Needed when the context is null: load then returns at once, leaving this empty map while
        // download and files stay null.
        lastModified = new HashMap<>();
        Moshi moshi = new Moshi.Builder().build();
        // Built once and reused by load and save for the download and file maps.
        downloadAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, DownloadInfo.class));
        downloadFileAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class));
        load(context);
    }

    public void load(Context context) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Moshi moshi = new Moshi.Builder().build();
        String lastModified_in = preferences.getString(KEY_LAST_PRODUCT_SYNC, "");
        JsonAdapter<Map<String, String>> adapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class));
        try {
            // On first run, and after clear, the stored value is empty, parsing fails, and the
            // map starts empty.
            lastModified = adapter.fromJson(lastModified_in);
        } catch (IOException e) {
            e.printStackTrace();
            lastModified = new HashMap<>();
        }
        // The "{}" defaults give empty maps on first run; a stored value that fails to parse gives
        // null instead.
        download = loadFromJson(downloadAdapter, preferences.getString(KEY_DOWNLOAD, "{}"));
        files = loadFromJson(downloadFileAdapter, preferences.getString(KEY_DOWNLOAD_FILES, "{}"));
        // The device locale matters only while no language has been saved.
        currentLanguage = preferences.getInt(KEY_LANGUAGE, getDefaultLanguage());
        isStaffMode = preferences.getBoolean(KEY_STAFFMODE, false);
        isOfflineMode = preferences.getBoolean(KEY_OFFLINEMODE, false);
        isDownloadLocked = preferences.getBoolean(KEY_DOWNLOADLOCK, false);
        selectedServer = preferences.getInt(KEY_SELECTEDSERVER, 0);
        password = preferences.getString(KEY_DLSECTIONPASSWORD, "");
        lastUpdate = preferences.getLong(KEY_UPDATE, 0);
        // The filter is stored separately per language
        String lang = currentLanguage == LANGUAGE_EN ? KEY_DOWNLOAD_FILTER_EN : KEY_DOWNLOAD_FILTER_DE;
        filter = preferences.getString(lang, "");
    }

    public void save(Context context) {
        if (context == null) return;
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<Map<String, String>> adapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class));
        String lastModifiedJson = adapter.toJson(lastModified);

        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        edit.putString(KEY_DOWNLOAD, downloadAdapter.toJson(download));
        edit.putString(KEY_DOWNLOAD_FILES, downloadFileAdapter.toJson(files));
        edit.putInt(KEY_LANGUAGE, currentLanguage);
        edit.putBoolean(KEY_STAFFMODE, isStaffMode);
        edit.putBoolean(KEY_OFFLINEMODE, isOfflineMode);
        edit.putBoolean(KEY_DOWNLOADLOCK, isDownloadLocked);
        edit.putInt(KEY_SELECTEDSERVER, selectedServer);
        edit.putString(KEY_DLSECTIONPASSWORD, password);
        edit.putString(KEY_LAST_PRODUCT_SYNC, lastModifiedJson);
        edit.putLong(KEY_UPDATE, lastUpdate);
        // The key follows currentLanguage at save time, so after setLanguage(LANGUAGE_DE) the
        // string loaded from "filter.en" is written under "filter.de".
        String lang = currentLanguage == LANGUAGE_EN ? KEY_DOWNLOAD_FILTER_EN : KEY_DOWNLOAD_FILTER_DE;
        edit.putString(lang, filter);
        // apply writes in the background; the in-memory fields are already current, so reads right
        // after save see the new values.
        edit.apply();
    }

    public void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
        // Reloading resets the fields to defaults: language from the locale, empty download and
        // file maps, false flags, server 0, empty password and filter, lastUpdate 0.
        load(context);
    }

    private int getDefaultLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Only a locale language of "de" gives German; for example "fr" gives LANGUAGE_EN.
        return language.equalsIgnoreCase("de") ? LANGUAGE_DE : LANGUAGE_EN;
    }

    private static <T> T loadFromJson(JsonAdapter<T> adapter, String json) {
        // Parse errors are logged and turned into null rather than thrown.
        if (json == null) return null;
        try {
            return adapter.fromJson(json);
        } catch (IOException e) {
            Log.d("ifm-debug", "loadFromJson: " + e);
            return null;
        }
    }

    /**
     * A lookup of an unknown title stores a new all-false entry, so the next save persists it.
     */
    public DownloadInfo getDownloadInfo(String title) {
        DownloadInfo di = download.get(title);
        if (di == null) {
            di = new DownloadInfo(false, false, false);
            download.put(title, di);
        }
        return di;
    }

    public void setDownloadInfo(String title, DownloadInfo info) {
        // Removing first makes the entry go last in a map that keeps insertion order; otherwise
        // this equals a put.
        download.remove(title);
        download.put(title, info);
    }

    /**
     * Returns the map itself, so changes made through it are written by the next save.
     */
    public Map<String, String> getFiles() {
        return files;
    }

    public void removeFile(String fileName) {
        files.remove(fileName);
    }

    public int getLanguage() {
        return currentLanguage;
    }

    public void setLanguage(int lang) {
        currentLanguage = lang;
    }

    public String getLanguageAsString() {
        return currentLanguage == LANGUAGE_EN ? "en" : "de";
    }

    public boolean getNeedsRefresh() {
        return languageChanged;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        languageChanged = needsRefresh;
    }

    public boolean isStaffMode() {
        return isStaffMode;
    }

    public void setStaffMode(boolean isStaffMode) {
        this.isStaffMode = isStaffMode;
    }

    public boolean isOfflineMode() {
        return isOfflineMode;
    }

    public void setOfflineMode(boolean isOfflineMode) {
        this.isOfflineMode = isOfflineMode;
    }

    public boolean isDownloadLocked() {
        return isDownloadLocked;
    }

    public void setDownloadlock(boolean isDownloadLocked) {
        this.isDownloadLocked = isDownloadLocked;
    }

    public String[] getServers() {
        return servers;
    }

    public int getSelectedServer() {
        return selectedServer;
    }

    public void setSelectedServer(int selectedServer) {
        this.selectedServer = selectedServer;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getLastModifiedForFile(String file) {
        // Null for a file that has no recorded value.
        return lastModified.get(file);
    }

    /**
     * Kept in memory until save writes the map as JSON.
     */
    public void addLastModified(String key, String value) {
        lastModified.put(key, value);
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        // Written by save under the key of the language current at that time.
        this.filter = filter;
    }

}
