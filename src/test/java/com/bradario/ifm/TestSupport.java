package com.bradario.ifm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.model.Filter;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the data server, waiting on background work, reading screens. */
public final class TestSupport {
    public static final File CATALOG = new File(System.getProperty("stubs.dir"), "data-server/data");
    /** Requests the data server answered, by file name. */
    public static final List<String> requests = new ArrayList<>();
    /** Names the data server sends chunked, with no Content-Length. */
    public static final Set<String> chunked = new HashSet<>();
    /** Names whose body the data server cuts off halfway, as a dropped connection would. */
    public static final Set<String> cut = new HashSet<>();
    /** Bodies the data server sends in place of the catalog's files, by name. */
    public static final Map<String, byte[]> bodies = new HashMap<>();

    private TestSupport() {
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Serves the sample catalog under /data/ on the port of server.url, with Content-Length and
     * Last-Modified like the stand-in. Stop it with stop(0).
     */
    public static HttpServer startDataServer() throws IOException {
        URI uri = URI.create(System.getProperty("server.url"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        server.createContext("/data/", exchange -> {
            File file = new File(CATALOG, exchange.getRequestURI().getPath().substring("/data/".length()));
            synchronized (requests) {
                requests.add(file.getName());
            }
            String name = file.getName();
            byte[] body = bodies.containsKey(name) ? bodies.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            if (file.isFile()) exchange.getResponseHeaders().add("Last-Modified", http.format(new Date(file.lastModified())));
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, chunked.contains(name) ? 0 : body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, cut.contains(name) ? body.length / 2 : body.length);
            }
        });
        chunked.clear();
        cut.clear();
        bodies.clear();
        server.start();
        synchronized (requests) {
            requests.clear();
        }
        return server;
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds, for
     * at most 20 seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The files a first start copies, loaded into the app as MainActivity does. */
    public static void installBundledData() {
        app().extractAssets();
        app().reloadData();
    }

    /** Copies files of the sample catalog into the files dir, as a finished download would. */
    public static void copyFromCatalog(String... names) {
        try {
            for (String name : names) {
                Files.copy(new File(CATALOG, name).toPath(), new File(app().getFilesDir(), name).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The bundled data with the sample catalog's products, as after a background sync. */
    public static void installProducts() {
        app().extractAssets();
        copyFromCatalog("products.json", "products.de.json", "product-a1.json", "product-b2.json", "product-c3.json");
        app().reloadData();
    }

    /** Switches the stored filter with the given key on or off, as the filter screen does. */
    public static void setFilterEnabled(String key, boolean enabled) {
        JsonAdapter<List<Filter>> adapter = new Moshi.Builder().build().adapter(Types.newParameterizedType(List.class, Filter.class));
        try {
            List<Filter> filters = adapter.fromJson(App.getConfig().getFilter());
            for (Filter filter : filters) {
                if (filter.getKey().equals(key)) filter.setEnabled(enabled);
            }
            App.getConfig().setFilter(adapter.toJson(filters));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the grid on the bundled data, with the last sync recent so that no sync starts. */
    public static GridActivity startGrid() {
        return gridController().get();
    }

    public static ActivityController<GridActivity> gridController() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (app().getProductCells() == null) installBundledData();
        App.getConfig().setLastUpdate(new Date().getTime());
        return Robolectric.buildActivity(GridActivity.class).setup();
    }

    /** Starts the grid as on a first start and waits until its background sync is done. */
    public static GridActivity startSyncedGrid() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        installBundledData();
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        RecyclerView firstRow = grid.findViewById(R.id.grid_row_recycler1);
        // The sample catalog puts two products beside the IFM cell.
        waitFor("the synced grid", () -> App.getConfig().getLastUpdate() > 0 && firstRow.getAdapter().getItemCount() == 3);
        return grid;
    }

    /** Binds every item of a recycler into a fresh holder, as the recycler would. */
    public static List<View> bindAll(RecyclerView recycler) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            views.add(bind(recycler, i));
        }
        return views;
    }

    public static View bind(RecyclerView recycler, int position) {
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text of each bound item's view with the given id. */
    public static List<String> texts(RecyclerView recycler, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : bindAll(recycler)) {
            TextView text = view.findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** The labels of the cells of a grid row, in order. */
    public static List<String> rowLabels(GridActivity grid, int row) {
        return texts(grid.findViewById(new int[]{R.id.grid_row_recycler1, R.id.grid_row_recycler2,
                R.id.grid_row_recycler3, R.id.grid_row_recycler4}[row]), R.id.title);
    }

    /** Clicks the cell with the given label in any row. */
    public static void clickCell(GridActivity grid, String label) {
        for (int id : new int[]{R.id.grid_row_recycler1, R.id.grid_row_recycler2, R.id.grid_row_recycler3, R.id.grid_row_recycler4}) {
            for (View cell : bindAll(grid.findViewById(id))) {
                if (label.equals(((TextView) cell.findViewById(R.id.title)).getText().toString())) {
                    cell.performClick();
                    return;
                }
            }
        }
        fail("no cell " + label);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String title(Dialog dialog) {
        if (dialog instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle());
        }
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    /** Waits until the latest dialog is one with the given title, and returns it. */
    public static Dialog waitForDialog(String title) {
        waitFor("the dialog " + title, () -> latestDialog() != null && latestDialog().isShowing() && title.equals(title(latestDialog())));
        return latestDialog();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the latest dialog. */
    public static void press(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest dialog's own view, such as R.id.buttonOk. */
    public static void pressView(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        latestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour an icon is tinted with, or 0 when it is not tinted. */
    public static int tint(ImageView icon) {
        return icon.getColorFilter() == null ? 0 : ((PorterDuffColorFilter) icon.getColorFilter()).getColor();
    }

    public static int color(int id) {
        return app().getColor(id);
    }
}
