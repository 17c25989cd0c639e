/*
 * Drives the download area through Robolectric against a local data server. Each test starts the
 * server and a synced grid, opens DownloadActivity from the grid's Download cell and moves the
 * pager to one of four tabs. It then clicks list rows to raise confirm dialogs and checks files in
 * the app's files directory, the stored download flags and the icon tints. In every tab, position
 * 0 is an untitled download-all row and the last position an untitled delete-all row. The inner
 * rows open or download single entries.
 */
package com.bradario.ifm;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.bind;
import static com.bradario.ifm.TestSupport.clickCell;
import static com.bradario.ifm.TestSupport.color;
import static com.bradario.ifm.TestSupport.latestDialog;
import static com.bradario.ifm.TestSupport.press;
import static com.bradario.ifm.TestSupport.pressView;
import static com.bradario.ifm.TestSupport.texts;
import static com.bradario.ifm.TestSupport.tint;
import static com.bradario.ifm.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradario.ifm.downloads.DownloadActivity;
import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.product.ProductDownloadActivity;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The download area and its four tabs, against the data server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAreaTest {
    /**
     * Local data server the downloads fetch from; one test stops it before clicking so that its
     * download fails.
     */
    private HttpServer server;
    /**
     * The grid each test opens the download area from.
     */
    private GridActivity grid;

    @Before
    public void start() throws Exception {
        // The server is started before the grid, so it is already listening when the grid is
        // created.
        server = TestSupport.startDataServer();
        grid = TestSupport.startSyncedGrid();
    }

    @After
    public void stop() {
        // A delay of 0 closes the listener at once instead of waiting for open exchanges to
        // finish.
        server.stop(0);
    }

    @Test
    public void downloadCellShowsTheOfflineNoticeOrAsksThePasswordElseOpensTheTabs() {
        // First branch: with offline mode on, the cell only shows the offline notice and starts no
        // activity.
        App.getConfig().setOfflineMode(true);
        clickCell(grid, "Download");
        waitForDialog("Offline mode");
        assertNull(shadowOf(grid).getNextStartedActivity());
        press(BUTTON_POSITIVE);

        // Second branch: a password plus the download lock makes the cell ask for it first.
        App.getConfig().setOfflineMode(false);
        App.getConfig().setPassword("secret");
        App.getConfig().setDownloadlock(true);
        clickCell(grid, "Download");
        ((EditText) waitForDialog("Enter password").findViewById(R.id.password)).setText("guess");
        press(BUTTON_POSITIVE);
        // A wrong entry only toasts and starts nothing; the password dialog is shown again without
        // a second click on the cell.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
        ((EditText) waitForDialog("Enter password").findViewById(R.id.password)).setText("secret");
        press(BUTTON_POSITIVE);
        // The right password goes through to DownloadActivity.
        assertEquals(DownloadActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        // Third branch: with the lock off the area opens directly with four tabs, Products first
        // and Presentation last.
        App.getConfig().setDownloadlock(false);
        TabLayout tabs = openDownloadArea().findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Products", tabs.getTabAt(0).getText());
        assertEquals("Presentation", tabs.getTabAt(3).getText());
    }

    @Test
    public void productsTabOpensDownloadsAndDeletesProducts() {
        DownloadActivity area = openDownloadArea();
        RecyclerView list = tab(area, 0);
        // The two untitled ends are the download-all and delete-all rows around the three
        // products.
        assertEquals(Arrays.asList(null, "Compressor A1", "Pump B2", "Valve C3", null), texts(list, R.id.title));

        // An inner row does not download; it opens the product's own download screen with the
        // Product as a parcelable extra.
        bind(list, 2).performClick();
        Intent open = shadowOf(area).getNextStartedActivity();
        assertEquals(ProductDownloadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Pump B2", ((Product) open.getParcelableExtra("product")).getProductName());

        bind(list, 0).performClick();
        waitForDialog("Download all");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        // One file per kind is checked, including the preview saved next to a PDF and the videos
        // of two products.
        for (String name : new String[]{"a1-datasheet.pdf", "a1-datasheet.pdf_preview", "a1-catalogue.pdf", "a1-gallery-2.png",
                "a1-video.mp4", "b2-video.mp4", "c3-datasheet.pdf"}) {
            assertTrue(name, file(name).exists());
        }
        // DownloadInfo is keyed by the product's JSON file name and keeps documents, gallery and
        // video flags apart; C3's video flag stays false after download-all while A1 has all three
        // set.
        DownloadInfo a1 = App.getConfig().getDownloadInfo("product-a1.json");
        assertTrue(a1.isDocuments() && a1.isGallery() && a1.isVideo());
        assertFalse(App.getConfig().getDownloadInfo("product-c3.json").isVideo());
        // A set flag shows as an orange tint on the row's icon; position 1 is A1.
        assertEquals(color(R.color.orange), tint(bind(list, 1).findViewById(R.id.video)));

        // The per-row delete confirms through the buttonOk view instead of a dialog button;
        // afterwards B2's files and flags are cleared and its icons turn grey.
        bind(list, 2).findViewById(R.id.delete).performClick();
        pressView(R.id.buttonOk);
        waitForDialog("Deleted");
        assertFalse(file("b2-video.mp4").exists());
        assertFalse(App.getConfig().getDownloadInfo("product-b2.json").isVideo());
        assertEquals(color(R.color.grey), tint(bind(list, 2).findViewById(R.id.documents)));

        // The last row deletes every product's downloads.
        bind(list, 4).performClick();
        waitForDialog("Delete all");
        press(BUTTON_POSITIVE);
        waitForDialog("Deleted");
        assertFalse(file("a1-datasheet.pdf").exists());
        assertFalse(file("a1-gallery-2.png").exists());
        assertFalse(App.getConfig().getDownloadInfo("product-a1.json").isGallery());
    }

    @Test
    public void downloadAllGoesOnAndIsSavedWhenTheScreenIsLeft() {
        clickCell(grid, "Download");
        ActivityController<DownloadActivity> area = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup();
        bind(tab(area.get(), 0), 0).performClick();
        waitForDialog("Download all");
        press(BUTTON_POSITIVE);
        // The activity is paused, stopped and destroyed right after confirming, and the download
        // must carry on regardless.
        area.pause().stop().destroy();
        // A new AppConfig is used instead of App.getConfig(), so the check goes through what was
        // saved rather than the live config instance.
        TestSupport.waitFor("the saved download", () -> new AppConfig(app()).getDownloadInfo("product-c3.json").isDocuments());
    }

    @Test
    public void catalogsTabDownloadsAndDeletesDocuments() {
        // Positions 2, 4 and 6 are the single documents used here and in the failure test; 0 and 7
        // are the untitled download-all and delete-all rows.
        RecyclerView list = tab(openDownloadArea(), 1);
        assertEquals(Arrays.asList(null, "Packages", "Starter package", "Catalogues", "Catalogue 2026", "Leaflets", "Air leaflet", null),
                texts(list, R.id.title));

        // A single entry asks with a plain Download dialog and tints its documents icon orange
        // once the file exists.
        bind(list, 4).performClick();
        waitForDialog("Download");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        assertTrue(file("catalogue-2026.pdf").exists());
        assertEquals(color(R.color.orange), tint(bind(list, 4).findViewById(R.id.documents)));

        bind(list, 4).findViewById(R.id.delete).performClick();
        pressView(R.id.buttonOk);
        waitForDialog("Deleted");
        assertFalse(file("catalogue-2026.pdf").exists());

        // Download all also brings back catalogue-2026.pdf, which was deleted above.
        bind(list, 0).performClick();
        waitForDialog("Download all");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        assertTrue(file("package-start.pdf").exists() && file("catalogue-2026.pdf").exists() && file("leaflet-air.pdf").exists());

        // The delete-all row at position 7 clears both files.
        bind(list, 7).performClick();
        waitForDialog("Delete all");
        press(BUTTON_POSITIVE);
        waitForDialog("Deleted");
        assertFalse(file("catalogue-2026.pdf").exists() || file("leaflet-air.pdf").exists());
    }

    @Test
    public void videosTabDownloadsAndDeletesVideosAndTheGallery() {
        RecyclerView list = tab(openDownloadArea(), 2);
        // Position 1 is the gallery row: it has its own download-all and delete button, apart from
        // the top download-all at 0.
        assertEquals(Arrays.asList(null, null, "Company film", null), texts(list, R.id.title));

        bind(list, 2).performClick();
        waitForDialog("Download");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        assertTrue(file("film-company.mp4").exists());
        // The per-row delete here is checked without waiting for a Deleted dialog.
        bind(list, 2).findViewById(R.id.delete).performClick();
        pressView(R.id.buttonOk);
        assertFalse(file("film-company.mp4").exists());

        bind(list, 1).performClick();
        waitForDialog("Download all");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        assertTrue(file("gallery-plant.png").exists() && file("gallery-hall.png").exists());
        // The gallery row shows its state on image_icon, not on the documents icon.
        ImageView galleryIcon = bind(list, 1).findViewById(R.id.image_icon);
        assertEquals(color(R.color.orange), tint(galleryIcon));
        bind(list, 1).findViewById(R.id.delete).performClick();
        pressView(R.id.buttonOk);
        assertFalse(file("gallery-plant.png").exists());

        // The top download-all brings back both the film and the gallery image deleted above.
        bind(list, 0).performClick();
        waitForDialog("Download all");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        assertTrue(file("film-company.mp4").exists() && file("gallery-hall.png").exists());
        // The last row deletes films and gallery images alike.
        bind(list, 3).performClick();
        waitForDialog("Delete all");
        press(BUTTON_POSITIVE);
        assertFalse(file("film-company.mp4").exists() || file("gallery-hall.png").exists());
    }

    @Test
    public void presentationTabDownloadsAndDeletesVideos() {
        RecyclerView list = tab(openDownloadArea(), 3);
        assertEquals(Arrays.asList(null, "Introduction", "Service", null), texts(list, R.id.title));

        // A single download fetches only that video, so the other one must still be missing.
        bind(list, 1).performClick();
        waitForDialog("Download");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        assertTrue(file("up-intro.mp4").exists());
        assertFalse(file("up-service.mp4").exists());

        // Download all fills in the missing video.
        bind(list, 0).performClick();
        waitForDialog("Download all");
        press(BUTTON_POSITIVE);
        waitForDialog("Download complete");
        assertTrue(file("up-service.mp4").exists());
        bind(list, 2).findViewById(R.id.delete).performClick();
        pressView(R.id.buttonOk);
        assertFalse(file("up-service.mp4").exists());

        bind(list, 3).performClick();
        waitForDialog("Delete all");
        press(BUTTON_POSITIVE);
        assertFalse(file("up-intro.mp4").exists());
    }

    @Test
    public void aDownloadThatFailsShowsTheFailedDialog() {
        RecyclerView list = tab(openDownloadArea(), 1);
        // The server is stopped only after the list is shown, so only the download itself finds no
        // server.
        server.stop(0);
        bind(list, 6).performClick();
        waitForDialog("Download");
        press(BUTTON_POSITIVE);
        waitForDialog("Download failed");
        assertFalse(latestDialog() == null);
    }

    /**
     * Robolectric records a started activity without launching it, so the intent is checked and
     * the activity is built from it. This needs offline mode and the download lock off, or no
     * intent is recorded and the test fails.
     */
    private DownloadActivity openDownloadArea() {
        clickCell(grid, "Download");
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    /** Shows the tab at the position and returns its list. */
    private RecyclerView tab(DownloadActivity area, int position) {
        ((ViewPager) area.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling the main looper lets the ViewPager attach the chosen page's fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // page is found by position; a page not yet created gives null.
        Fragment fragment = area.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return fragment.getView().findViewById(R.id.recycler);
    }

    /**
     * Downloads are checked by name directly under the app's files directory.
     */
    private static File file(String name) {
        return new File(app().getFilesDir(), name);
    }
}
