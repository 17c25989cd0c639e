/*
 * Downloads one file, or a list of files, from the server into a data directory on a new thread,
 * skipping files that already exist. Results go to a SyncCallback. In offline mode neither method
 * starts a thread or makes any callback.
 */
package com.bradario.ifm.api;

import androidx.core.util.Pair;

import com.bradario.ifm.App;
import com.bradario.ifm.BuildConfig;
import com.bradario.ifm.util.DownloadHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class FileSync {
    private static FileSync instance = null;

    /**
     * The shared instance is created lazily; the class has no other fields.
     */
    public static FileSync getInstance() {
        if (instance == null)
            instance = new FileSync();
        return instance;
    }

    public void syncFile(DownloadHelper.SyncCallback callback, File dataDir, String path) {
        // if offline mode, skip sync
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        new Thread(() -> {
            File dst = new File(dataDir, path);
            String url = BuildConfig.SERVER_URL + path;
            // A file that already exists counts as synced, so onSyncDone follows without a
            // download.
            if (!dst.exists()) {
                try {
                    DownloadHelper.getInstance().downloadFile(dst, url, callback);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onSyncFailed();
                    return;
                }
            }
            callback.onSyncDone();
        }).start();
    }

    public void syncFiles(DownloadHelper.SyncCallback callback, File dataDir, List<Pair<String, String>> paths) {
        // if offline mode, skip sync
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        new Thread(() -> {
            // Each pair is (label passed to onSyncState, server path). The first IOException
            // deletes that file, calls onSyncFailed and skips the remaining paths.
            for (Pair<String, String> p : paths) {
                callback.onSyncState(p.first);
                File dst = new File(dataDir, Objects.requireNonNull(p.second));
                String url = BuildConfig.SERVER_URL + p.second;
                if (!dst.exists()) {
                    try {
                        DownloadHelper.getInstance().downloadFile(dst, url, callback);
                    } catch (IOException e) {
                        e.printStackTrace();
                        dst.delete();
                        callback.onSyncFailed();
                        return;
                    }
                }
            }
            callback.onSyncDone();
        }).start();
    }
}
