/*
 * Lists products chosen from the app's product cells by the config's enabled filters, sorted by
 * product name. From the list the user can open one product's download screen, download media for
 * all listed products, or delete what was stored for them. The app reference and the list are
 * refreshed on every resume and again after each bulk sync. downloadAll creates the shared
 * progress dialog that the ProductSync callbacks retitle, advance and dismiss. Deletion reads each
 * product's DownloadInfo, removes the flagged files and their config entries, clears the flags and
 * saves the config.
 */
package com.bradario.ifm.downloads;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.api.ProductSync;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;
import com.bradario.ifm.model.DownloadAllItem;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.model.Filter;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellType;
import com.bradario.ifm.model.ProductPDF;
import com.bradario.ifm.model.ProductPDFs;
import com.bradario.ifm.product.ProductDownloadActivity;
import com.bradario.ifm.util.BGItemDecorator;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DownloadProductsFragment extends Fragment implements BaseOnClickListener,DownloadHelper.SyncCallback {

    /**
     * Set by ButterKnife in onViewCreated and cleared in onDestroyView, so it is null outside the
     * view's lifetime.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private Unbinder unbinder;
    /**
     * Assigned in onResume rather than on attach. getProducts and the save calls in the sync
     * callbacks therefore rely on onResume having run.
     */
    private App app;
    /**
     * Created in downloadAll and then used by the sync callbacks, which dereference it without a
     * null check.
     */
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens right after inflation, so recycler is set before onResume calls
        // initRecycler.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears recycler. A second unbind throws, because the binding has already dropped its
        // target.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        app = (App) Objects.requireNonNull(getActivity()).getApplication();
        initRecycler();
    }

    /**
     * Replaces the layout manager and adapter on every call so the freshly filtered product list
     * is shown. The count check stops repeated calls from adding a second decoration.
     */
    private void initRecycler() {
        ArrayList data = new ArrayList<>(getProducts());
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(new BGItemDecorator(Color.rgb(240, 240, 240), Color.WHITE));
        }
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(new ProductDownloadAdapter(data, this));
    }

    /**
     * Parses the config's filter JSON on every call and collects the values of enabled filters.
     * For example, one enabled filter with values A and B plus one disabled filter with C give [A,
     * B]. On IOException whatever was already collected is returned, possibly nothing, and then no
     * product matches.
     */
    private List<String> getEnabledFilters() {
        List<String> sets = new ArrayList<>();

        try {
            Moshi moshi = new Moshi.Builder().build();
            Type listType = Types.newParameterizedType(List.class, Filter.class);
            JsonAdapter<List<Filter>> jsonAdapter = moshi.adapter(listType);

            List<Filter> filters = jsonAdapter.fromJson(App.getConfig().getFilter());

            for (Filter f : filters) {
                if (f.getEnabled()) {
                    sets.addAll(f.getValue());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sets;
    }

    private List<Pair<ProductCell, Product>> getProducts() {
        List<ProductCell> cells = app.getProductCells();
        List<Pair<ProductCell, Product>> data = new ArrayList<>();

        // Only cells of type PRODUCT are kept, each paired with the product looked up by the
        // cell's JSON.
        for (ProductCell c : cells) {
            if (c.getType() == ProductCellType.PRODUCT) {
                Product p = app.getProduct(c.getJson());
                // getEnabledFilters is evaluated again for every product cell, so the filter JSON
                // is parsed once per cell. The match against product names is exact and
                // case-sensitive.
                if (getEnabledFilters().contains(p.getProductName())) {
                    data.add(new Pair<>(c, p));
                }
            }
        }

        // Sorting is by product name and is case-sensitive, so "Zeta" sorts before "alpha". A pair
        // without a product compares equal to any other pair.
        Collections.sort(data, (o1, o2) -> {
            if (o1 instanceof Pair && o2 instanceof Pair) {
                if (o1.second != null && o2.second != null) {
                    return o1.second.getProductName().compareTo(o2.second.getProductName());
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        });

        return data;
    }

    @Override
    public void onClick(Object data) {
        // Rows are pairs built by getProducts. The unchecked cast relies on the adapter handing
        // those pairs back unchanged, and the screen receives the product together with its cell's
        // JSON.
        if (data instanceof Pair) {
            Pair<ProductCell, Product> pair = (Pair<ProductCell, Product>) data;
            Product p = pair.second;

            startActivity(ProductDownloadActivity.buildIntent(getContext(), p, Objects.requireNonNull(pair.first).getJson()));
        } else if (data instanceof DownloadAllItem) {
            showDownloadAllDialog();
        } else if (data instanceof DeleteAllItem) {
            showDeleteAllDialog();
        }
    }

    /**
     * Recomputes the filtered list, so only the products currently shown are cleared. Each
     * product's DownloadInfo is looked up by its cell's JSON.
     */
    private void deleteAllProducts() {
        List<Pair<ProductCell, Product>> items = getProducts();
        for (Pair<ProductCell, Product> pair: items) {
            ProductCell cell = pair.first;
            Product product = pair.second;
            DownloadInfo info = App.getConfig().getDownloadInfo(Objects.requireNonNull(cell).getJson());
            deleteProductData(Objects.requireNonNull(getContext()),cell, product, info);
        }
        recycler.getAdapter().notifyDataSetChanged();
        showDeleteAllCompleteDialog();
    }

    /**
     * A media kind is cleared only when DownloadInfo marks it as downloaded and the product
     * actually has it. Config keys are the cell JSON, a kind marker and the file name, so cell
     * JSON J with "a.pdf" gives "J:p:a.pdf".
     */
    private void deleteProductData(Context context, ProductCell cell, Product product, DownloadInfo info) {
        String dir = context.getFilesDir() + "/";
        if (info.isDocuments()) {
            // If the product has no documents, the documents flag stays set.
            if (product.hasDocuments()) {
                ProductPDFs pdfs = product.getPdfs();
                List<ProductPDF> allCatalogs = new ArrayList<>();
                // addAll throws on a null list, so bulletins, catalogues and datasheets must each
                // be non-null here.
                allCatalogs.addAll(pdfs.getBulletins());
                allCatalogs.addAll(pdfs.getCataloges());
                allCatalogs.addAll(pdfs.getDatasheets());
                for (ProductPDF pdf : allCatalogs) {
                    File f = new File(dir + pdf.getName());
                    f.delete();
                    App.getConfig().removeFile(cell.getJson() + ":p:" + pdf.getName());
                }
                info.setDocuments(false);
            }
        }

        if (info.isVideo() && product.hasVideo()) {
            // Both the video file and its thumbnail are removed, each under the ":v:" marker.
            String video = product.getVideo().getName();
            File f = new File(dir + video);
            f.delete();
            App.getConfig().removeFile(cell.getJson() + ":v:" + video);
            String img = product.getVideo().getThumbnail();
            f = new File(dir + img);
            f.delete();
            App.getConfig().removeFile(cell.getJson() + ":v:" + img);
            info.setVideo(false);
        }

        if (info.isGallery() && product.hasGallery()) {
            // Each gallery image is removed under the ":g:" marker before the gallery flag is
            // cleared.
            for (String img : product.getImages()) {
                File f = new File(dir + img);
                f.delete();
                App.getConfig().removeFile(cell.getJson() + ":g:" + img);
            }
            info.setGallery(false);
        }

        // Writes the cleared flags back and saves for each product. If the loop stops partway,
        // products already handled stay recorded as removed.
        App.getConfig().setDownloadInfo(cell.getJson(), info);
        App.getConfig().save(context);
    }

    /**
     * The message starts empty because onSyncState(state, title) sets the title and message for
     * each product.
     */
    private void downloadAll() {
        progress = new ProgressDialog(getActivity());
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage("");
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow()
                .getDecorView()
                .setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        List<Pair<ProductCell, Product>> items = getProducts();
        // Passes the same filtered list the screen shows, together with the files directory as the
        // target.
        ProductSync.getInstance().syncAllProduct(this, Objects.requireNonNull(getContext()).getFilesDir(), items, getContext());
    }

    private void showDownloadAllDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(Objects.requireNonNull(getActivity()))
                .create();
        dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
        dialog.setTitle(getString(R.string.download_all));
        dialog.setMessage(getString(R.string.download_all_product_media));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> {
                // Only the positive button starts the bulk download.
                downloadAll();
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog12, which) -> {
                dialog12.dismiss();
        });
        dialog.show();
    }

    private void showDeleteAllDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(Objects.requireNonNull(getActivity()))
                .create();
        dialog = ImmersiveHelper.setImmersiveDialog(dialog, getContext());
        dialog.setTitle(getString(R.string.delete_all));
        dialog.setMessage(getString(R.string.delete_all_message));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> {
            // Deletion runs on the click thread, then the list is rebound and the completion
            // dialog is shown.
            deleteAllProducts();
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog12, which) -> {
                dialog12.dismiss();
        });
        dialog.show();
    }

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
        // The config is saved on both outcomes, also once the screen is left, so whatever the
        // sync has recorded so far is persisted.
        App.getConfig().save(app);
        // initRecycler runs after the completion dialog is shown and rebuilds the list and adapter
        // from the config just saved.
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            showDownloadCompleteDialog();
            initRecycler();
        });
    }

    @Override
    public void onSyncFailed() {
        // Saves the config just as on success, so files the sync recorded before failing stay
        // known.
        App.getConfig().save(app);
        DownloadHelper.runOnScreen(this, () -> {
            progress.dismiss();
            showDownloadFailedDialog();
            initRecycler();
        });
    }

    @Override
    public void onSyncState(String state) {
        //Unused for this Class
    }

    @Override
    public void onSyncState(String state, String title) {
        DownloadHelper.runOnScreen(this, () -> {
            // The product state is formatted into the title and the per-product title becomes the
            // message, replacing the empty message set in downloadAll.
            progress.setTitle(String.format(getString(R.string.downloading_product), state));
            progress.setMessage(title);
        });
    }

    @Override
    public void onUpdateProgress(int progress) {
        // The parameter shadows the dialog field, hence this.progress. The value is read against
        // the dialog's default maximum of 100.
        DownloadHelper.runOnScreen(this, () -> this.progress.setProgress(progress));
    }

    // Immersive sticky full-screen system UI flags
    public static int getImmersiveFlags() {
        return ImmersiveHelper.getImmersiveFlags();
    }
}
