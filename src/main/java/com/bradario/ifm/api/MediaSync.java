/*
 * Downloads videos with their thumbnails, and gallery images, into a data directory on a new
 * thread per request. Items whose file already exists are skipped. State, failure and completion
 * are reported to a SyncCallback. The batch form syncs images first, then videos, and reports one
 * outcome for both. In offline mode no thread starts and no callback is made.
 */
package com.bradario.ifm.api;

import android.text.TextUtils;

import com.bradario.ifm.App;
import com.bradario.ifm.BuildConfig;
import com.bradario.ifm.model.Image;
import com.bradario.ifm.model.Video;
import com.bradario.ifm.util.DownloadHelper;

import java.io.File;
import java.util.List;

public class MediaSync {
    private static MediaSync instance = null;

    /**
     * The shared instance is created lazily; the class has no other fields.
     */
    public static MediaSync getInstance() {
        if (instance == null)
            instance = new MediaSync();
        return instance;
    }

    public void syncFile(DownloadHelper.SyncCallback callback, File dataDir, Video video) {
        // if offline mode, skip sync
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        new Thread(() -> {
            File dst = new File(dataDir, video.getName());
            String url = BuildConfig.SERVER_URL + video.getName();
            File dst_thumb = new File(dataDir, video.getThumbnail());
            String url_thumb = BuildConfig.SERVER_URL + video.getThumbnail();
            // The thumbnail is fetched only along with a missing video, and without the callback.
            // On failure the video file is deleted, so a later call retries it.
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
            callback.onSyncDone();
        }).start();
    }

    public void syncFiles(DownloadHelper.SyncCallback callback, File dataDir, List<Video> videos) {
        // Passing null for images skips the image step, so only videos are synced.
        syncFiles(callback, dataDir, videos, null);
    }

    public void syncFiles(DownloadHelper.SyncCallback callback, File dataDir, List<Video> videos, List<Image> images) {
        // if offline mode, skip sync
        if (App.getConfig().isOfflineMode()) {
            return;
        }
        new Thread(() -> {
            // A null list counts as success, and only two successes give onSyncDone. Example:
            // images fail and videos succeed, so i is false, v is true, and onSyncFailed is
            // called.
            boolean i = true, v = true;
            if (images != null)
                i = syncImages(callback, dataDir, images);
            // Videos are synced even when the image step has already failed.
            if (videos != null)
                v = syncVideos(callback, dataDir, videos);
            if (i && v)
                callback.onSyncDone();
            else
                callback.onSyncFailed();
        }).start();
    }

    /**
     * Returns false at the first failed video, leaving later videos unsynced. Each video's title
     * is sent as the state.
     */
    private boolean syncVideos(DownloadHelper.SyncCallback callback, File dataDir, List<Video> videos) {
        for (Video video : videos) {
            callback.onSyncState(video.getTitle());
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
                    return false;
                }
            }
        }
        return true;
    }

    private boolean syncImages(DownloadHelper.SyncCallback callback, File dataDir, List<Image> images) {
        for (Image image : images) {
            // Falls back to the file name when the title is null or empty, since TextUtils.isEmpty
            // treats both alike.
            callback.onSyncState(TextUtils.isEmpty(image.getTitle()) ? image.getName() : image.getTitle());
            File dst = new File(dataDir, image.getName());
            String url = BuildConfig.SERVER_URL + image.getName();
            if (!dst.exists()) {
                try {
                    DownloadHelper.getInstance().downloadFile(dst, url, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    dst.delete();
                    return false;
                }
            }
        }
        return true;
    }
}
