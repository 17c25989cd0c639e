/*
 * Runs blocking HTTP downloads into local files over one shared OkHttp client, which logs headers
 * and times out connect and read after 15 seconds. downloadFileWithCheck writes only on a
 * successful status and returns whether it did, and the callback overload of downloadFile writes
 * any response body. The two-argument downloadFile writes only when the Last-Modified header
 * differs from the value stored in the app config, then records the new value. Progress goes to a
 * SyncCallback, declared here with BaseSyncCallback, and runOnScreen lets fragments post callback
 * work to the UI thread.
 */
package com.bradario.ifm.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bradario.ifm.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class DownloadHelper {
    private final OkHttpClient client;
    /**
     * Created by getInstance on first use and reused afterwards, so every caller of getInstance
     * shares one client.
     */
    private static DownloadHelper instance;

    public static DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }

        return instance;
    }

    public interface BaseSyncCallback {
        void onBaseSyncDone();

        void onProductSyncDone();

        void onAssetsSyncDone(boolean success);
    }

    public interface SyncCallback {
        void onSyncDone();

        void onSyncFailed();

        void onSyncState(String state);

        void onSyncState(String state, String details);

        void onUpdateProgress(int percent);
    }

    /**
     * Posts sync callback work to the UI thread while the fragment is on screen. Once the screen is
     * left the sync goes on, and nothing is shown.
     */
    public static void runOnScreen(Fragment fragment, Runnable action) {
        Activity activity = fragment.getActivity();
        // The fragment is checked twice. A null activity drops the action at once, and isAdded is
        // checked again when the posted runnable runs, because the fragment may be removed in
        // between.
        if (activity != null) activity.runOnUiThread(() -> {
            if (fragment.isAdded()) action.run();
        });
    }

    public DownloadHelper() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        logger.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Header-level logging records request and response lines and headers but not bodies.
        client = new OkHttpClient.Builder()
                .addInterceptor(logger)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Blocks the calling thread in execute(). A status outside 200–299 writes nothing, leaves the
     * file untouched and returns false.
     */
    public boolean downloadFileWithCheck(File file, String url, SyncCallback callback) throws IOException {
        boolean success = false;
        Request request = new Request.Builder().url(url).get().build();
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            InputStream inputStream = Objects.requireNonNull(response.body()).byteStream();
            OutputStream output = new FileOutputStream(file);

            // The header goes through Integer.parseInt, so a non-numeric value or a length above
            // Integer.MAX_VALUE throws NumberFormatException after the file has already been
            // opened and truncated.
            String sizeHeader = response.header("content-length");

            byte[] buffer = new byte[4096];
            int count = 0;
            int total = 0;

            // Progress depends on the content-length header. With 1,000,000 bytes, percentSize is
            // 10,000, so after 250,000 bytes onUpdateProgress(25) is sent. Without the header or
            // under 100 bytes, no progress is sent.
            int contentLength = sizeHeader == null ? 0 : Integer.parseInt(sizeHeader);
            // bytes per percent of progress
            int percentSize = contentLength / 100;

            // read returns -1 at the end of the stream, which ends the loop. Progress is sent
            // before each chunk is written and can pass 100: with a 150-byte header, percentSize
            // rounds down to 1, so the last call reports 150.
            while ((count = inputStream.read(buffer)) > 0) {
                total += count;
                if (callback != null && percentSize > 0) {
                    callback.onUpdateProgress(total / percentSize);
                }
                output.write(buffer, 0, count);
            }

            inputStream.close();
            output.close();
            success = true;
        }
        response.close();
        return success;
    }

    /**
     * Writes the body whatever the status code; failures reach the caller only as an IOException.
     */
    public void downloadFile(File file, String url, SyncCallback callback) throws IOException {
        Request request = new Request.Builder().url(url).get().build();

        Response response = client.newCall(request).execute();

        InputStream inputStream = Objects.requireNonNull(response.body()).byteStream();
        OutputStream output = new FileOutputStream(file);

        String sizeHeader = response.header("content-length");

        byte[] buffer = new byte[4096];
        int count = 0;
        int total = 0;

        // As above, no progress is sent without the header or under 100 bytes.
        int contentLength = sizeHeader == null ? 0 : Integer.parseInt(sizeHeader);
        // bytes per percent of progress
        int percentSize = contentLength / 100;

        while ((count = inputStream.read(buffer)) > 0) {
            total += count;
            if (callback != null && percentSize > 0) {
                callback.onUpdateProgress(total / percentSize);
            }
            output.write(buffer, 0, count);
        }

        inputStream.close();
        output.close();
    }

    /**
     * Returns true only when it wrote the file. A response without Last-Modified is never written.
     * When no value is stored, equalsIgnoreCase(null) is false, so the first fetch with the header
     * always writes. The status code is not checked.
     */
    public boolean downloadFile(File file, String url) throws IOException {
        boolean downloaded = false;
        Request request = new Request.Builder().url(url).get().build();

        Response response = client.newCall(request).execute();

        String remoteLastModified = response.header("last-modified");
        String curLastModified = App.getConfig().getLastModifiedForFile(file.getName());

        if (remoteLastModified != null && !remoteLastModified.equalsIgnoreCase(curLastModified)) {
            InputStream inputStream = Objects.requireNonNull(response.body()).byteStream();
            OutputStream output = new FileOutputStream(file);

            byte[] buffer = new byte[4096];
            int count = 0;
            while ((count = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }

            inputStream.close();
            output.close();
            // Stored once the whole body is written, so a broken copy is fetched again. Keyed by
            // file name alone, so same-named files in different directories share one entry.
            App.getConfig().addLastModified(file.getName(), remoteLastModified);
            downloaded = true;
        }
        response.close();
        return downloaded;
    }
}
