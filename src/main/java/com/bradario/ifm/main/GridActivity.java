/*
 * Runs the home screen as four horizontal rows of product and navigation cells, and drives a
 * staged data sync. getProductRows places each ProductCell into a row and position taken from
 * ReorderingPersister. getProductRow then filters each row against the enabled filters stored as
 * JSON in AppConfig. A tap either opens a product's detail screen or routes a cell type to its
 * screen. The sync runs as a chain of callbacks, from base sync to products to assets. Each step
 * reloads App data before starting the next, and the last records the update time.
 */
package com.bradario.ifm.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bradario.ifm.App;
import com.bradario.ifm.AppConfig;
import com.bradario.ifm.R;
import com.bradario.ifm.WebviewActivity;
import com.bradario.ifm.api.JsonSync;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.base.ImmersiveActivity;
import com.bradario.ifm.documents.DocumentsActivity;
import com.bradario.ifm.downloads.DownloadActivity;
import com.bradario.ifm.filter.FilterActivity;
import com.bradario.ifm.images.ImagesActivity;
import com.bradario.ifm.main.dragdrop.DragListener;
import com.bradario.ifm.main.dragdrop.GridDragController;
import com.bradario.ifm.main.dragdrop.GridDragControllerImpl;
import com.bradario.ifm.main.dragdrop.ProductCellComparator;
import com.bradario.ifm.main.dragdrop.ReorderingPersister;
import com.bradario.ifm.model.Filter;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellProduct;
import com.bradario.ifm.model.ProductCellType;
import com.bradario.ifm.news.NewsActivity;
import com.bradario.ifm.product.ProductDetailActivity;
import com.bradario.ifm.settings.SettingsActivity;
import com.bradario.ifm.up.UpActivity;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;
import com.bradario.ifm.videos.VideosActivity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class GridActivity extends ImmersiveActivity implements BaseOnClickListener, DownloadHelper.BaseSyncCallback {

    /**
     * The recyclers are bound in this order, and each list index is the row number used by
     * getProductRows and given to that row's GridAdapter.
     */
    @BindViews({R.id.grid_row_recycler1, R.id.grid_row_recycler2, R.id.grid_row_recycler3, R.id.grid_row_recycler4})
    List<RecyclerView> recyclers;
    /**
     * Filled in initRecyclers in the same order as recyclers, so adapters.get(i) serves
     * recyclers.get(i).
     */
    List<GridAdapter> adapters;

    private boolean refreshAfterSync = false;

    private ReorderingPersister reorderingPersister;
    private GridDragController gridDragController;
    private App app;

    /**
     * With withExitFlag the existing task is cleared and this activity becomes its root, so Back
     * leaves the task instead of returning to earlier screens.
     */
    public static Intent buildIntent(Context context, boolean withExitFlag) {
        Intent intent = new Intent(context, GridActivity.class);
        if (withExitFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        app = (App)getApplication();
        ButterKnife.bind(this);
        // Both helpers must exist before initRecyclers, which reads row positions from the
        // persister and hands the controller to every adapter and drag listener.
        reorderingPersister = new ReorderingPersister(this);
        gridDragController = new GridDragControllerImpl(this, recyclers);

        initRecyclers();
        // Syncs when at least ONE_HOUR (3600000 ms) has passed since the last recorded update.
        if (new Date().getTime() >= App.getConfig().getLastUpdate() + ONE_HOUR) {
            startBaseSync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set needsRefresh flag is cleared and triggers a full rebuild of the rows; otherwise
        // the adapters only redraw their current items.
        if (App.getConfig().getNeedsRefresh()) {
            App.getConfig().setNeedsRefresh(false);
            updateRecycler();
        } else {
            for (GridAdapter adapter : adapters) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        gridDragController.cleanUp();
    }

    private void refreshGrid() {
        // updateRecycler touches views, so the rebuild is posted to the UI thread whichever thread
        // calls this.
        runOnUiThread(this::updateRecycler);
    }

    private void startBaseSync() {
        // Starts the chain and passes this activity as the callback whose methods below continue
        // it.
        JsonSync.getInstance().syncJson(this, getFilesDir());
    }

    public static final int ONE_HOUR = 60 * 60 * 1000;

    private void initRecyclers() {
        List<List<ProductCellProduct>> productRowList = getProductRows();
        adapters = new ArrayList<>();

        // getProductRows makes one list per recycler, so productRowList.get(i) stays in range and
        // row i feeds recycler i.
        for (int i = 0; i < recyclers.size(); i++) {
            RecyclerView recyclerView = recyclers.get(i);
            List<Object> newList = getProductRow(productRowList.get(i));
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            // Each adapter receives its row index and the shared drag controller.
            GridAdapter adapter = new GridAdapter(newList, this, i, gridDragController);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapters.add(adapter);
            recyclerView.setOnDragListener(new DragListener(gridDragController));
        }
    }

    private void updateRecycler() {
        List<List<ProductCellProduct>> productRowList = getProductRows();

        for (int i = 0; i < recyclers.size(); i++) {
            RecyclerView recyclerView = recyclers.get(i);
            List<Object> newList = getProductRow(productRowList.get(i));
            // Reuses the adapters built by initRecyclers, so this must only run after that; each
            // row's items are replaced and the whole row is redrawn.
            adapters.get(i).setItems(newList);
            adapters.get(i).notifyDataSetChanged();
            recyclerView.setOnDragListener(new DragListener(gridDragController));
        }
    }

    /**
     * Parses the config's filter JSON with Moshi and gathers the value strings of each enabled
     * filter into one flat list. For example, an enabled filter with values [A, B] and a disabled
     * one with [C] give [A, B]. An IOException while parsing is printed and gives an empty list,
     * which hides every filterable cell.
     */
    private List<String> getEnabledFilters() {
        List<String> enabledFilters = new ArrayList<>();
        Moshi moshi = new Moshi.Builder().build();
        Type type = Types.newParameterizedType(List.class, Filter.class);
        JsonAdapter<List<Filter>> jsonAdapter = moshi.adapter(type);

        try {
            List<Filter> filters = jsonAdapter.fromJson(App.getConfig().getFilter());
            for (Filter filter : filters) {
                if (filter.getEnabled()) {
                    enabledFilters.addAll(filter.getValue());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return enabledFilters;
    }

    /**
     * Turns one sorted row into adapter items. A product cell becomes a Pair of cell and product
     * only when its product name is an enabled filter value. IFM and FILTER cells always stay, and
     * any other type stays only when its type name is itself an enabled value. A null row gives an
     * empty list.
     */
    private List<Object> getProductRow(List<ProductCellProduct> productCells) {
        List<Object> newList = new ArrayList<>();
        if (productCells == null) {
            return newList;
        }
        for (ProductCellProduct cp : productCells) {
            ProductCell productCell = cp.getProductCell();
            List<String> enabledFilters = getEnabledFilters();
            if (productCell.getType() == ProductCellType.PRODUCT) {
                // Cells whose product did not load are dropped; the Pair's product is fetched from
                // App again by the cell's json.
                if (cp.getProduct() != null && enabledFilters.contains(cp.getProduct().getProductName())) {
                    newList.add(new Pair<>(productCell, app.getProduct(productCell.getJson())));
                }

            } else if (cp.getProductCell().getType().toString().equalsIgnoreCase("IFM") || cp.getProductCell().getType().toString().equalsIgnoreCase("FILTER")) {
                // The match on the type's text ignores case, so IFM and FILTER cells bypass the
                // filters.
                newList.add(productCell);

            } else if (enabledFilters.contains(cp.getProductCell().getType().toString())) {
                newList.add(productCell);
            }
        }
        return newList;
    }

    /**
     * Builds one LinkedList per recycler, then puts each App cell into the row the persister
     * stores for it, with its stored position. Each row is then sorted with ProductCellComparator.
     * A cell whose row is negative or not below the row count is left out, so with four recyclers
     * a row of 4 or -1 is skipped. If App has no cells, the empty rows are returned.
     */
    private List<List<ProductCellProduct>> getProductRows() {
        List<List<ProductCellProduct>> result = new ArrayList<>(recyclers.size());
        for (int i = 0; i < recyclers.size(); ++i) {
            result.add(new LinkedList<>());
        }
        if (app.getProductCells() == null) {
            return result;
        }
        for (ProductCell productCell : app.getProductCells()) {
            int productRow = reorderingPersister.getProductRow(productCell);
            if (productRow >= 0 && productRow < result.size()) {
                if (productCell.getType() == ProductCellType.PRODUCT) {
                    // Product cells also carry their loaded product, which getProductRow checks
                    // against the filters.
                    result.get(productRow).add(new ProductCellProduct(productCell, app.getProduct(productCell.getJson()), reorderingPersister.getProductPosition(productCell)));
                } else {
                    result.get(productRow).add(new ProductCellProduct(productCell, reorderingPersister.getProductPosition(productCell)));
                }
            }
        }
        for (List<ProductCellProduct> row : result) {
            Collections.sort(row, new ProductCellComparator());
        }
        return result;
    }

    @Override
    public void onClick(Object object) {
        // Product cells arrive as a Pair from getProductRow and open the detail screen with the
        // cell's json, while bare ProductCell items go to handleCellClick. Any other object is
        // ignored.
        if (object instanceof Pair) {
            Pair<ProductCell, Product> pair = (Pair<ProductCell, Product>) object;
            // requireNonNull fails at once if the pair holds no cell.
            startActivity(ProductDetailActivity.buildIntent(this, pair.second, Objects.requireNonNull(pair.first).getJson()));
        }
        else if (object instanceof ProductCell) {
            handleCellClick((ProductCell)object);
        }
    }

    private void handleCellClick(ProductCell cell) {
        // LANGUAGE_EN selects the English page and path, and any other value selects German.
        int selectedLanguage = App.getConfig().getLanguage();
        // Routes each cell type to a screen. PRODUCT only shows a toast, because getProductRow
        // wraps product cells in a Pair that onClick handles before this point.
        switch (cell.getType()) {
            case PRODUCT:
                Toast.makeText(GridActivity.this, "Click on: " + cell.getType().name(), Toast.LENGTH_SHORT).show();
                break;
            case DOWNLOAD:
                // Offline mode is checked before the lock, so offline always shows the notice;
                // when online, a locked download first asks for the password.
                if (App.getConfig().isOfflineMode()) {
                    showOfflineDialog();
                } else {
                    if (App.getConfig().isDownloadLocked()) {
                        createEnterPasswordDialog();
                    } else {
                        startActivity(new Intent(GridActivity.this, DownloadActivity.class));
                    }
                }
                break;
            case PDF:
                startActivity(new Intent(GridActivity.this, DocumentsActivity.class));
                break;
            case VIDEO:
                startActivity(new Intent(GridActivity.this, VideosActivity.class));
                break;
            case IFM:
                startActivity(WebviewActivity.buildIntent(GridActivity.this, "ifm", selectedLanguage == AppConfig.LANGUAGE_EN ? "file:///android_asset/ifm/GAH_en.html" : "file:///android_asset/ifm/GAH.de.html"));
                break;
            case WEB:
                String server = App.getConfig().getServers()[App.getConfig().getSelectedServer()];
                String dest = selectedLanguage == AppConfig.LANGUAGE_EN ? server + "/de/en" : server + "/de/de";
                startActivity(WebviewActivity.buildIntent(GridActivity.this, "", "https://" + dest));
                break;
            case INFO:
                startActivity(new Intent(GridActivity.this, SettingsActivity.class));
                break;
            case NEWS:
                startActivity(new Intent(this, NewsActivity.class));
                break;
            case UP:
                startActivity(new Intent(this, UpActivity.class));
                break;
            case FILTER:
                startActivity(new Intent(this, FilterActivity.class));
                break;
            case GALLERY:
                startActivity(new Intent(this, ImagesActivity.class));
                break;
        }
    }

    @Override
    public void onBaseSyncDone() {
        // Reloads App data so that syncProducts sees the product cells fetched by the base sync.
        app.reloadData();
        JsonSync.getInstance().syncProducts(this, getFilesDir(), app.getProductCells());
    }

    @Override
    public void onProductSyncDone() {
        app.reloadData();
        // Reloads again so that the asset sync sees the freshly synced products, presentation,
        // videos and documents.
        JsonSync.getInstance().syncAssets(this, getFilesDir(), app.getProducts(), app.getPresentation(), app.getVideos(), app.getDocuments());
    }

    @Override
    public void onAssetsSyncDone(boolean isAdditional) {
        // onCreate compares this saved timestamp against ONE_HOUR, so the next automatic sync
        // waits an hour after this one finishes.
        App.getConfig().setLastUpdate(new Date().getTime());
        App.getConfig().save(this);
        refreshAfterSync = true;
        // Only an additional asset sync redraws the grid right away.
        if (isAdditional) {
            refreshGrid();
        }
    }

    /**
     * Asks for the download password. A match opens DownloadActivity, and a miss shows a toast and
     * opens a fresh dialog, which repeats until the user cancels.
     */
    private void createEnterPasswordDialog() {
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_passwort, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = ImmersiveHelper.setImmersiveDialog(dialogBuilder.create(), this);

        alertDialog.setTitle(getString(R.string.passwort_enter));
        alertDialog.setView(dialogView);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.ok), (dialog11, which) -> {
            EditText et = dialogView.findViewById(R.id.password);
            // The comparison ignores case, so abc and ABC both match a stored abc.
            if (et.getText().toString().equalsIgnoreCase(App.getConfig().getPassword())) {
                startActivity(new Intent(GridActivity.this, DownloadActivity.class));
            } else {
                Toast.makeText(GridActivity.this, getString(R.string.password_wrong), Toast.LENGTH_SHORT).show();
                createEnterPasswordDialog();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss());
        alertDialog.show();
    }

    private void showOfflineDialog() {
        // The dialog is made immersive before its title, message and button are set and it is
        // shown.
        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(this).create(), this);
        dialog.setTitle(this.getString(R.string.offline_mode));
        dialog.setMessage(this.getString(R.string.offline_no_data));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.ok), (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }
}
