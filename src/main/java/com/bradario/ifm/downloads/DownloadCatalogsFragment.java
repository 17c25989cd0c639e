/*
 * Builds a sectioned list from the app's document set and turns taps on its rows into download or
 * delete actions. Each non-empty group becomes a header followed by its PDFs sorted by name. A PDF
 * row whose file is missing from the files directory offers a single download. The download-all
 * and delete-all rows each ask for confirmation first. Downloads go to FileSync with this fragment
 * as the callback, so the progress dialog created just before each sync is later updated and
 * dismissed by the callbacks. After a sync ends or files are deleted, the adapter is told its data
 * changed.
 */
package com.bradario.ifm.downloads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.R;
import com.bradario.ifm.api.FileSync;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;
import com.bradario.ifm.model.DownloadAllItem;
import com.bradario.ifm.model.PDF;
import com.bradario.ifm.model.PDFs;
import com.bradario.ifm.model.RecyclerHeader;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Lists packages, catalogues and leaflets under a header each, and downloads or deletes them in
 * the app's files directory. Sync callbacks post their work through DownloadHelper.runOnScreen,
 * so they can arrive on a worker thread.
 */
public class DownloadCatalogsFragment extends BaseDownloadFragment implements BaseOnClickListener, DownloadHelper.SyncCallback {

    /**
     * Shared between downloadPDF or downloadAll, which create and show it, and the sync callbacks,
     * which update and dismiss it. It stays null until a download starts, so the callbacks depend
     * on one of those two methods having run first.
     */
    private ProgressDialog progress;

    @Override
    RecyclerView.Adapter getAdapter() {
        // Sections are added in the order packages, catalogues, leaflets, and an empty group adds
        // neither header nor rows. For example, 0 packages, 2 catalogues and 1 leaflet give 5
        // items: header, two catalogues, header, one leaflet.
        List<Object> data = new ArrayList<>();
        List<PDF> packages = getPackages();

        if (packages != null && !packages.isEmpty()) {
            data.add(new RecyclerHeader(getString(R.string.packages)));
            // The getter is called again rather than reusing packages, and each call builds a
            // fresh sorted copy from app.getDocuments(). The rows therefore match the checked list
            // only while the documents are unchanged between the two calls.
            data.addAll(getPackages());
        }

        List<PDF> catalogs = getCatalogs();

        if (catalogs != null && !catalogs.isEmpty()) {
            data.add(new RecyclerHeader(getString(R.string.catalogues)));
            data.addAll(getCatalogs());
        }
        List<PDF> leaflets = getLeaflets();

        if (leaflets != null && !leaflets.isEmpty()) {
            data.add(new RecyclerHeader(getString(R.string.leaflets)));
            data.addAll(getLeaflets());
        }

        return new CatalogDownloadAdapter(data, this);
    }

    /**
     * Copies the catalogue list into a new list so sorting leaves the list returned by
     * getCataloges unchanged. A null list gives an empty result.
     */
    private List<PDF> getCatalogs() {
        PDFs pdfs = app.getDocuments();
        List<PDF> data = new ArrayList<>();

        if (pdfs.getCataloges() != null) {
            data.addAll(pdfs.getCataloges());
        }

        // The comparison ignores case, so names "b.pdf" and "A.pdf" come out as "A.pdf", "b.pdf".
        Collections.sort(data, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        return data;
    }

    /**
     * Same copy-then-sort steps as getCatalogs, applied to packages.
     */
    private List<PDF> getPackages() {
        PDFs pdfs = app.getDocuments();
        List<PDF> data = new ArrayList<>();

        if (pdfs.getPackages() != null) {
            data.addAll(pdfs.getPackages());
        }

        Collections.sort(data, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        return data;
    }

    /**
     * Same copy-then-sort steps as getCatalogs, applied to leaflets.
     */
    private List<PDF> getLeaflets() {
        PDFs pdfs = app.getDocuments();
        List<PDF> data = new ArrayList<>();

        if (pdfs.getLeaflets() != null) {
            data.addAll(pdfs.getLeaflets());
        }

        Collections.sort(data, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        return data;
    }

    @Override
    public void onClick(Object data) {
        // A PDF row prompts only when its file is absent, so tapping a row whose file exists does
        // nothing here. Any object that matches none of the three types is ignored.
        if (data instanceof PDF) {
            PDF pdf = (PDF) data;
            // The path is the files directory plus the PDF's name. It is the same location
            // downloadPDF hands to FileSync and the one deleteAllCatalogs removes from.
            File f = new File(Objects.requireNonNull(getContext()).getFilesDir(), pdf.getName());
            if (!f.exists()) {
                AlertDialog dialog = new AlertDialog
                        .Builder(getContext())
                        .create();
                // The dialog returned by ImmersiveHelper replaces the built one, so message, title
                // and buttons are set on the returned instance.
                dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
                dialog.setMessage(getString(R.string.should_download_content_document));
                dialog.setTitle(getString(R.string.lable_download));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.lable_download), (dialog1, which) -> {
                    downloadPDF(pdf);
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog2, which) ->
                        dialog2.dismiss()
                );
                dialog.show();
            }
        } else if (data instanceof DownloadAllItem) {
            showDownloadAllDialog();
        } else if (data instanceof DeleteAllItem) {
            showDeleteAllDialog();
        }
    }

    /**
     * Deletes the files of catalogues and leaflets only; package files are not touched here. The
     * result of each delete is ignored, so a file that is already missing is passed over silently.
     */
    private void deleteAllCatalogs() {
        String dir = Objects.requireNonNull(getContext()).getFilesDir() + "/";
        List<PDF> allCatalogs = new ArrayList<>();
        allCatalogs.addAll(getCatalogs());
        allCatalogs.addAll(getLeaflets());
        for (PDF pdf : allCatalogs) {
            File f = new File(dir + pdf.getName());
            f.delete();
        }

        // Rebinds the list once the files are gone. The completion dialog follows even if some
        // deletions returned false.
        recycler.getAdapter().notifyDataSetChanged();
        showDeleteAllCompleteDialog();
    }

    /**
     * The dialog is not cancelable, so it closes only through onSyncDone or onSyncFailed. It must
     * be created before syncFile is called, because the callbacks dereference it.
     */
    private void downloadPDF(PDF pdf) {
        progress = new ProgressDialog(getActivity());
        // Keeping the window non-focusable while it is shown lets it take on the activity's
        // current system UI visibility before it gains focus. Focus is restored only after the
        // flags are copied.
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format hides the "current/max" count and leaves the bar and percentage.
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(getString(R.string.loading_document));
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow()
                .getDecorView()
                .setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The file is stored in the files directory under the PDF's name, which is the same path
        // onClick checks.
        FileSync.getInstance().syncFile(this, Objects.requireNonNull(getContext()).getFilesDir(), pdf.getName());
    }

    /**
     * Uses the same progress dialog setup as downloadPDF, then passes every package, catalogue and
     * leaflet to FileSync in on-screen order.
     */
    private void downloadAll() {
        progress = new ProgressDialog(getActivity());
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(getString(R.string.loading_document));
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow()
                .getDecorView()
                .setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        //Build a list of title/name pairs of all documents:
        List<Pair<String, String>> nametitlePairs = new ArrayList<>();
        for (PDF p: getPackages()) {
            // The title goes in the first slot and the file name in the second. Keep this order,
            // because FileSync receives the list exactly as built.
            nametitlePairs.add(new Pair<>(p.getTitle(),p.getName()));
        }
        for (PDF p: getCatalogs()) {
            nametitlePairs.add(new Pair<>(p.getTitle(),p.getName()));
        }
        for (PDF p: getLeaflets()) {
            nametitlePairs.add(new Pair<>(p.getTitle(),p.getName()));
        }

        FileSync.getInstance().syncFiles(this, Objects.requireNonNull(getContext()).getFilesDir(), nametitlePairs);
    }

    /**
     * Confirming runs the deletion straight away on the click thread; cancelling only dismisses
     * the dialog.
     */
    private void showDeleteAllDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(Objects.requireNonNull(getActivity()))
                .create();
        dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
        dialog.setTitle(getString(R.string.delete_all));
        dialog.setMessage(getString(R.string.delete_all_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (DialogInterface.OnClickListener) (dialog1, which) -> {
            deleteAllCatalogs();
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (DialogInterface.OnClickListener) (dialog12, which) -> {
            dialog12.dismiss();
        });
        dialog.show();
    }

    /**
     * Only the positive button starts downloadAll; cancelling leaves progress untouched.
     */
    private void showDownloadAllDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(Objects.requireNonNull(getActivity()))
                .create();
        dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
        dialog.setTitle(getString(R.string.download_all));
        dialog.setMessage(getString(R.string.download_all_catalogs));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (DialogInterface.OnClickListener) (dialog1, which) -> {
            downloadAll();
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (DialogInterface.OnClickListener) (dialog12, which) -> {
            dialog12.dismiss();
        });
        dialog.show();
    }

    /**
     * Shown by onSyncDone once the progress dialog is gone.
     */
    private void showDownloadCompleteDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(Objects.requireNonNull(getActivity()))
                .create();
        dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
        dialog.setTitle(getString(R.string.download_complete_title));
        dialog.setMessage(getString(R.string.download_complete_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> {
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Shown by onSyncFailed after the same cleanup as on success.
     */
    private void showDownloadFailedDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(Objects.requireNonNull(getActivity()))
                .create();
        dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
        dialog.setTitle(getString(R.string.download_failed_title));
        dialog.setMessage(getString(R.string.download_failed_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> {
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Shown by deleteAllCatalogs after the list has been rebound.
     */
    private void showDeleteAllCompleteDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(Objects.requireNonNull(getActivity()))
                .create();
        dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
        dialog.setTitle(getString(R.string.dialog_delete_all_complete_title));
        dialog.setMessage(getString(R.string.dialog_delete_all_complete_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> {
            dialog1.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onSyncDone() {
        // Dismisses progress, rebinds the rows and then reports completion, in that order.
        // progress must already have been set by downloadPDF or downloadAll.
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            recycler.getAdapter().notifyDataSetChanged();
            showDownloadCompleteDialog();
        });
    }

    @Override
    public void onSyncFailed() {
        // Runs the same cleanup as success, so the list is rebound even when only some files
        // arrived, then shows the failure dialog.
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            recycler.getAdapter().notifyDataSetChanged();
            showDownloadFailedDialog();
        });
    }

    @Override
    public void onSyncState(String state) {
        // Formats the state text into the loading string, replacing the fixed message set when the
        // download started.
        DownloadHelper.runOnScreen(this, () -> progress.setMessage(String.format(getString(R.string.loading), state)));
    }

    @Override
    public void onSyncState(String state, String title) {
        //Unused for this class
    }

    @Override
    public void onUpdateProgress(int progress) {
        // The parameter shadows the dialog field, hence this.progress for the dialog. The value is
        // passed unchanged, so it is read against the dialog's default maximum of 100, since no
        // maximum is set.
        DownloadHelper.runOnScreen(this, () -> this.progress.setProgress(progress));
    }


}
