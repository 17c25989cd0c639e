/*
 * Lists the presentation videos, sorted by title, as download rows and turns row clicks into
 * confirm dialogs that download one video, download all of them, or delete all their local copies.
 * Each video is stored in the context's internal files directory under its name, and a row counts
 * as downloaded when that file exists. Downloads run through the MediaSync singleton, which
 * reports back through the SyncCallback methods here; those callbacks drive the shared progress
 * dialog and refresh the list. A download method must assign the progress field before it starts
 * the sync, because every callback dereferences it.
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
import com.bradario.ifm.model.DownloadAllItem;
import com.bradario.ifm.model.Video;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DownloadUpFragment extends BaseDownloadFragment implements BaseOnClickListener, DownloadHelper.SyncCallback {

    /**
     * The one progress dialog for the sync in flight; each download method replaces it with a new
     * instance, and the callbacks update and dismiss whichever instance was assigned last.
     */
    private ProgressDialog progress;

    @Override
    RecyclerView.Adapter getAdapter() {
        // Copies the sorted videos into a fresh Object list, so the adapter does not hold the
        // app's own list.
        ArrayList<Object> objects = new ArrayList<>(getVideos());
        return new UpDownloadAdapter(objects, this);
    }

    /**
     * Fetches the presentation list on every call and sorts it in place by title, so the list held
     * by app is reordered too; titles "B", "A" come back as "A", "B". Every video needs a non-null
     * title, since compareTo is called on it.
     */
    private List<Video> getVideos() {
        List<Video> upVideos = app.getPresentation();
        Collections.sort(upVideos, (video, t1) -> video.getTitle().compareTo(t1.getTitle()));
        return upVideos;
    }

    @Override
    public void onClick(final Object object) {
        if (object instanceof Video) {
            final Video video = (Video) object;
            // getContext() must be non-null, so the fragment has to be attached when a click
            // arrives.
            File videoFile = new File(Objects.requireNonNull(getContext()).getFilesDir(), video.getName());
            if (!videoFile.exists()) {
                AlertDialog downloadVideoDialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(getContext())
                        .create(), getContext());
                downloadVideoDialog.setMessage(getString(R.string.should_download_video));
                downloadVideoDialog.setTitle(getString(R.string.lable_download));
                downloadVideoDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.lable_download), (dialogInterface, i) -> downloadVideo(video));
                downloadVideoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                downloadVideoDialog.show();
            }
        } else if (object instanceof DownloadAllItem) {
            showDownloadAllDialog();
        } else if (object instanceof DeleteAllItem) {
            showDeleteAllDialog();
        }
    }

    /**
     * Opens a non-cancellable horizontal progress dialog, then asks MediaSync to fetch this one
     * video into the files directory; progress and the result arrive through the callbacks below.
     */
    private void downloadVideo(Video video) {
        progress = new ProgressDialog(getActivity());
        // The window is kept non-focusable while it is shown and given the activity's system UI
        // visibility before focus is restored, so showing the dialog does not bring back system
        // bars the activity has hidden.
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Passing null hides the numeric count text, leaving only the bar.
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(getString(R.string.loading_video));
        // Back presses cannot close the dialog; only onSyncDone or onSyncFailed dismiss it.
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Started only after progress is assigned, because the callbacks may use that field as
        // soon as the sync reports.
        MediaSync.getInstance().syncFile(this, Objects.requireNonNull(getContext()).getFilesDir(), video);
    }

    /**
     * Deletes each presentation video's file by name without checking whether it existed or
     * whether the delete returned true, then rebinds the rows and shows the completion dialog in
     * every case.
     */
    private void deleteAllUpVideos() {
        File file;
        String path = Objects.requireNonNull(this.getContext())
                .getFilesDir() + "/";
        List<Video> videos = getVideos();
        for (Video video : videos) {
            file = new File(path + video.getName());
            file.delete();
        }
        // Rebinding makes each row recompute its downloaded state from the files that remain.
        recycler.getAdapter().notifyDataSetChanged();
        showDeleteAllCompleteDialog();
    }

    /**
     * Same progress dialog setup as downloadVideo, but hands the whole sorted presentation list to
     * MediaSync in one sync.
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
        MediaSync.getInstance().syncFiles(this, Objects.requireNonNull(getContext()).getFilesDir(), getVideos());
    }

    /**
     * Asks for confirmation before downloadAll; cancel only dismisses.
     */
    private void showDownloadAllDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.download_all));
        dialog.setMessage(getString(R.string.download_all_up_videos));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> downloadAll());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    /**
     * Confirmation for deleteAllUpVideos; files are removed only on the positive button.
     */
    private void showDeleteAllDialog() {
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .create(), getContext());

        dialog.setTitle(getString(R.string.delete_all));
        dialog.setMessage(getString(R.string.delete_all_message));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> deleteAllUpVideos());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());

        dialog.show();
    }

    /**
     * Shown from onSyncDone once the progress dialog is gone.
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
     * Called by MediaSync when a sync finishes; through DownloadHelper.runOnScreen it dismisses
     * the progress dialog, rebinds the rows so newly stored files show as downloaded, and reports
     * success.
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
     * Same steps as onSyncDone but ends with the failure dialog; the rows are rebound here too, so
     * they match whatever files exist now.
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
     * Replaces the dialog message with the loading string formatted with the name of the file now
     * being fetched.
     */
    @Override
    public void onSyncState(String currentFile) {
        DownloadHelper.runOnScreen(this, () -> progress.setMessage(String.format(getString(R.string.loading), currentFile)));
    }

    /**
     * The count-based variant is ignored here; its first parameter shadows the progress field
     * inside this method.
     */
    @Override
    public void onSyncState(String progress, String total) { }

    /**
     * Moves the bar to syncProgress; no maximum is set here, so the dialog keeps ProgressDialog's
     * default of 100 and a value of 45 fills the bar to 45%.
     */
    @Override
    public void onUpdateProgress(int syncProgress) {
        DownloadHelper.runOnScreen(this, () -> progress.setProgress(syncProgress));
    }
}
