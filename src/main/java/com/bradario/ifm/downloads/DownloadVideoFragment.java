/*
 * Lists the videos, sorted by title, together with an image-gallery row, and turns row clicks into
 * confirm dialogs that download one video, all videos and images, the images alone, or delete
 * every local copy. Videos and images are checked and stored by name in the context's internal
 * files directory. The sorted lists are built once and cached in fields, so the adapter, the click
 * handlers and the download and delete methods all work on the same snapshot for the life of this
 * fragment instance. MediaSync performs the downloads and reports through the SyncCallback
 * methods, which drive the shared progress dialog and refresh the rows.
 */
package com.bradario.ifm.downloads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.R;
import com.bradario.ifm.api.MediaSync;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;
import com.bradario.ifm.model.DownloadAllImages;
import com.bradario.ifm.model.DownloadAllItem;
import com.bradario.ifm.model.Image;
import com.bradario.ifm.model.Video;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DownloadVideoFragment extends BaseDownloadFragment implements BaseOnClickListener, DownloadHelper.SyncCallback {

    /**
     * Progress dialog for the sync in flight; each download method assigns a new one before
     * starting MediaSync, and the callbacks update and dismiss it.
     */
    private ProgressDialog progress;
    /**
     * Filled by the first getVideos call and never reset, so later changes to the app's video list
     * are not seen by this instance.
     */
    private List<Video> videos;
    /**
     * Filled by the first getImages call; it is an empty list rather than null when the app has no
     * images.
     */
    private List<Image> images;

    @Override
    RecyclerView.Adapter getAdapter() {
        // The videos go in as a fresh copy, while the images list passed is the cached one itself,
        // shared with the gallery row.
        return new VideoDownloadAdapter(new ArrayList<>(getVideos()), getImages(), this);
    }

    /**
     * On the first call, sorts the app's image list in place by name (an empty list stands in when
     * the app returns null) and caches a copy; later calls return that cache. Each image needs a
     * non-null name for compareTo.
     */
    private List<Image> getImages() {
        if (images == null) {
            List<Image> imageList = new ArrayList<>();
            if (app.getImages() != null) {
                imageList = app.getImages();
            }
            Collections.sort(imageList, (image, t1) -> image.getName().compareTo(t1.getName()));
            images = new ArrayList<>(imageList);
        }
        return images;
    }

    /**
     * On the first call, sorts the app's video list in place by title and caches a copy; later
     * calls return the same cached list. Unlike getImages there is no null check, so
     * app.getVideos() must return a list.
     */
    private List<Video> getVideos() {
        if (videos == null) {
            List<Video> videoList = app.getVideos();
            Collections.sort(videoList, (video, t1) -> video.getTitle().compareTo(t1.getTitle()));
            videos = new ArrayList<>(videoList);
        }
        return videos;
    }

    @Override
    public void onClick(final Object object) {
        if (object instanceof Video) {
            final Video video = (Video) object;
            File videoFile = new File(Objects.requireNonNull(getContext()).getFilesDir(), video.getName());
            if (!videoFile.exists()) {
                AlertDialog downloadVideoDialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(getContext()).create(), getContext());
                downloadVideoDialog.setMessage(getString(R.string.should_download_video));
                downloadVideoDialog.setTitle(getString(R.string.lable_download));
                downloadVideoDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.lable_download), (dialogInterface, i) -> downloadVideo(video));
                downloadVideoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
                downloadVideoDialog.show();
            }
        } else if (object instanceof DownloadAllItem) {
            showDownloadAllDialog();
        } else if (object instanceof DeleteAllItem) {
            showDeleteAllDialog();
        } else if(object instanceof DownloadAllImages){
            if(!FileUtils.checkAllImagesDownloaded(getContext(), getImages())){
                showDownloadImagesDialog();
            }
        }
    }

    /**
     * Builds the non-cancellable progress dialog and starts a single-video sync into the files
     * directory.
     */
    private void downloadVideo(Video video) {
        progress = new ProgressDialog(getActivity());
        // The dialog stays non-focusable while it is shown and copies the activity's system UI
        // visibility before focus is restored, so showing it does not reveal system bars the
        // activity hides.
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // null hides the numeric count text under the bar.
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(getString(R.string.loading_video));
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Runs after progress is assigned because the callbacks use that field.
        MediaSync.getInstance().syncFile(this, Objects.requireNonNull(getContext()).getFilesDir(), video);
    }

    /**
     * Removes the image files first, then each video file by name, ignoring each delete's result;
     * then rebinds the rows and shows the completion dialog.
     */
    private void deleteAllMedia() {
        FileUtils.deleteImages(getContext(), getImages());
        File file;
        String path = Objects.requireNonNull(this.getContext()).getFilesDir() + "/";
        // This local list hides the videos field but is the same cached list that getVideos
        // returns.
        List<Video> videos = getVideos();
        for (Video video : videos) {
            file = new File(path + video.getName());
            file.delete();
        }
        recycler.getAdapter().notifyDataSetChanged();
        showDeleteAllCompleteDialog();
    }

    /**
     * Same dialog setup with the images message; passes null for the video list so MediaSync is
     * given only the cached images.
     */
    private void downloadImages() {
        progress = new ProgressDialog(getActivity());
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(getString(R.string.loading_images));
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        MediaSync.getInstance().syncFiles(this, Objects.requireNonNull(getContext()).getFilesDir(), null, getImages());
    }

    /**
     * Syncs the cached videos and images together in one MediaSync call, under the single progress
     * dialog.
     */
    private void downloadAll() {
        progress = new ProgressDialog(getActivity());
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(getString(R.string.loading_video));
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        MediaSync.getInstance().syncFiles(this, Objects.requireNonNull(getContext()).getFilesDir(), getVideos(), getImages());
    }

    /**
     * Confirmation for downloadImages, opened from the gallery row only when some image is
     * missing.
     */
    private void showDownloadImagesDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.download_all));
        dialog.setMessage(getString(R.string.download_all_images));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> downloadImages());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    /**
     * Confirmation for downloadAll; the positive button downloads the images as well as the
     * videos.
     */
    private void showDownloadAllDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.download_all));
        dialog.setMessage(getString(R.string.download_all_videos));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> downloadAll());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    /**
     * Confirmation for deleteAllMedia, which removes images as well as videos.
     */
    private void showDeleteAllDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.delete_all));
        dialog.setMessage(getString(R.string.delete_all_message));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> deleteAllMedia());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    /**
     * Shown from onSyncDone after the progress dialog is dismissed.
     */
    private void showDownloadCompleteDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.download_complete_title));
        dialog.setMessage(getString(R.string.download_complete_message));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    /**
     * Shown from onSyncFailed; it only reports and offers no retry.
     */
    private void showDownloadFailedDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.download_failed_title));
        dialog.setMessage(getString(R.string.download_failed_message));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    private void showDeleteAllCompleteDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.dialog_delete_all_complete_title));
        dialog.setMessage(getString(R.string.dialog_delete_all_complete_message));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    /**
     * Finishes a sync through DownloadHelper.runOnScreen: dismisses progress, rebinds the rows so
     * stored files show as downloaded, and reports success.
     */
    @Override
    public void onSyncDone() {
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            recycler.getAdapter().notifyDataSetChanged();
            showDownloadCompleteDialog();
        });
    }

    /**
     * Same as onSyncDone except for the failure dialog; the rows still rebind so they match
     * whatever files now exist.
     */
    @Override
    public void onSyncFailed() {
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            recycler.getAdapter().notifyDataSetChanged();
            showDownloadFailedDialog();
        });
    }

    /**
     * Shows which file is being fetched by formatting the loading string with currentFile.
     */
    @Override
    public void onSyncState(String currentFile) {
        DownloadHelper.runOnScreen(this, () -> progress.setMessage(String.format(getString(R.string.loading), currentFile)));
    }

    /**
     * The count-based state update is not used by this screen.
     */
    @Override
    public void onSyncState(String prog, String total) { }

    /**
     * Sets the bar to syncProgress; no maximum is set, so ProgressDialog's default of 100 applies
     * and 30 fills the bar to 30%.
     */
    @Override
    public void onUpdateProgress(int syncProgress) {
        DownloadHelper.runOnScreen(this, () -> progress.setProgress(syncProgress));
    }
}
