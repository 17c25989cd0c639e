/*
 * Checks the background sync and DownloadHelper's single-file fetch against the local data server
 * started before each test. The grid tests look at which files land in the files dir, the grid
 * rows, and the server's request log. The file tests call downloadFile directly to cover a
 * Last-Modified that did not change and a body cut off midway.
 */
package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.requests;
import static com.bradario.ifm.TestSupport.rowLabels;
import static com.bradario.ifm.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.util.DownloadHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The background sync from the data server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startDataServer();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void oldDataIsSyncedAndTheGridShowsTheNewProducts() {
        GridActivity grid = TestSupport.startSyncedGrid();

        File files = app().getFilesDir();
        // The sync fetches product JSON and images but not the PDFs.
        for (String name : new String[]{"product-a1.json", "product-c3.json", "a1-preview.png", "b2-background.png",
                "film-company.png", "up-intro.png", "catalogue-2026.png"}) {
            assertTrue(name, new File(files, name).exists());
        }
        assertFalse("documents wait for the download area", new File(files, "a1-datasheet.pdf").exists());
        // The synced products fill the first row after the IFM cell, and the third product moves
        // to the second row.
        assertEquals(Arrays.asList("IFM", "Compressor A1", "Pump B2"), rowLabels(grid, 0));
        assertEquals("Valve C3", rowLabels(grid, 1).get(0));

        RecyclerView row = grid.findViewById(R.id.grid_row_recycler1);
        // The preview image arrives asynchronously, so the looper runs until it is set.
        waitFor("the preview image", () -> ((ImageView) row.getChildAt(1).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void offlineModeFetchesNothing() {
        TestSupport.installBundledData();
        App.getConfig().setOfflineMode(true);
        Robolectric.buildActivity(GridActivity.class).setup();
        // A lastUpdate above 0 marks the end of the sync even though nothing was fetched.
        waitFor("the sync to end", () -> App.getConfig().getLastUpdate() > 0);
        // startDataServer cleared the log, so any entry would be a fetch made in offline mode.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void aFileWhoseLastModifiedDidNotChangeIsNotFetchedAgain() throws Exception {
        File file = new File(app().getFilesDir(), "news.json");
        String url = BuildConfig.SERVER_URL + "news.json";
        // The first call fetches the file and returns true.
        assertTrue(DownloadHelper.getInstance().downloadFile(file, url));
        // The local copy is overwritten so that any second fetch would show up.
        Files.write(file.toPath(), "local".getBytes(StandardCharsets.UTF_8));

        // The server's handler ignores request headers and sends the same Last-Modified each time.
        // The false result and the kept local text show that the file was not fetched again.
        assertFalse(DownloadHelper.getInstance().downloadFile(file, url));
        assertEquals("local", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertNotNull(App.getConfig().getLastModifiedForFile("news.json"));
    }

    @Test
    public void aFileCutOffIsFetchedAgainByTheNextSync() throws Exception {
        File file = new File(app().getFilesDir(), "news.json");
        String url = BuildConfig.SERVER_URL + "news.json";
        // The server declares the full length but writes only half the body, so the read ends
        // early and downloadFile throws.
        TestSupport.cut.add("news.json");
        assertThrows(IOException.class, () -> DownloadHelper.getInstance().downloadFile(file, url));
        TestSupport.cut.clear();
        // A true result and a byte-for-byte match show that the cut-off attempt was not stored as
        // a finished fetch.
        assertTrue(DownloadHelper.getInstance().downloadFile(file, url));
        assertArrayEquals(Files.readAllBytes(new File(TestSupport.CATALOG, "news.json").toPath()), Files.readAllBytes(file.toPath()));
    }
}
