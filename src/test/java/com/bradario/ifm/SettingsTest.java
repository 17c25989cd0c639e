/*
 * Exercises the settings list opened from the synced grid's Settings cell while the data server
 * runs. Rows are read by binding positions into fresh holders. The order is staff mode, download
 * all, offline mode, server, lock and password. Each test clicks rows and answers the dialogs they
 * raise through press and pressView. It then checks toasts, the stored AppConfig flags, what the
 * grid's cells do afterwards, and the files a download-all run leaves in the files dir.
 */
package com.bradario.ifm;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.bind;
import static com.bradario.ifm.TestSupport.clickCell;
import static com.bradario.ifm.TestSupport.latestDialog;
import static com.bradario.ifm.TestSupport.press;
import static com.bradario.ifm.TestSupport.pressView;
import static com.bradario.ifm.TestSupport.texts;
import static com.bradario.ifm.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.downloads.DownloadActivity;
import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.settings.SettingsActivity;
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

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private HttpServer server;
    private GridActivity grid;
    /**
     * The controller is kept so that one test can destroy the screen while a download runs.
     */
    private ActivityController<SettingsActivity> settings;
    private RecyclerView rows;

    /**
     * The server starts first, then a grid whose sync has finished, then the settings screen from
     * the intent the Settings cell recorded.
     */
    @Before
    public void openSettings() throws Exception {
        server = TestSupport.startDataServer();
        grid = TestSupport.startSyncedGrid();
        clickCell(grid, "Settings");
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
        rows = settings.get().findViewById(R.id.recycler);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void staffModeShowsAndHidesTheStaffRows() {
        assertEquals(Arrays.asList("Staff mode", "Download all", "Offline mode", "Server", "Lock download area", "Password"),
                texts(rows, R.id.title));
        // With staff mode off, the staff-only rows are bound INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, bind(rows, 2).getVisibility());
        // Clicking row 0 toggles staff mode. The first click turns it on, and the second click
        // below turns it off.
        bind(rows, 0).performClick();
        assertEquals("Staff mode on", ShadowToast.getTextOfLatestToast());
        assertTrue(new AppConfig(app()).isStaffMode());
        assertEquals(View.VISIBLE, bind(rows, 2).getVisibility());
        assertEquals(View.VISIBLE, bind(rows, 3).getVisibility());
        bind(rows, 0).performClick();
        assertEquals(View.INVISIBLE, bind(rows, 4).getVisibility());

        // A holder that showed a hidden staff row shows the staff-mode row again.
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Staff mode is off again here, so binding position 2 leaves this holder invisible before
        // it is rebound to position 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    @Test
    public void offlineModeShowsTheOfflineNoticeAndFetchesNothing() {
        // bind returns a fresh holder, so the offline row can be clicked even while staff mode
        // hides it.
        bind(rows, 2).performClick();
        assertEquals("Offline mode on", ShadowToast.getTextOfLatestToast());
        clickCell(grid, "Download");
        waitForDialog("Offline mode");
        // In offline mode the Download cell only shows the dialog and starts no activity.
        assertNull(shadowOf(grid).getNextStartedActivity());
        press(BUTTON_POSITIVE);

        bind(rows, 1).performClick();
        waitForDialog("Offline mode");
        // Requests from the earlier sync are cleared, and lastUpdate is reset to 0. The new grid
        // then runs a sync, and its end is seen as lastUpdate rising above 0.
        TestSupport.requests.clear();
        App.getConfig().setLastUpdate(0);
        Robolectric.buildActivity(GridActivity.class).setup();
        TestSupport.waitFor("the sync to end", () -> App.getConfig().getLastUpdate() > 0);
        // The sync ran in offline mode, so the server must have logged no request.
        assertTrue(TestSupport.requests.isEmpty());
    }

    @Test
    public void theChosenServerIsTheOneTheWebCellOpens() {
        bind(rows, 3).performClick();
        // Idling lets the server list dialog show before its third entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) latestDialog()).getListView()).performItemClick(2);
        assertEquals("192.168.0.14:8080/appvisu.htm", texts(rows, R.id.subtitle).get(3));
        clickCell(grid, "Web");
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The web cell loads the chosen address over https, with the path suffix shown appended.
        assertEquals("https://192.168.0.14:8080/appvisu.htm/de/en", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void lockingAsksANewPasswordTwiceAndTheRightPasswordUnlocks() {
        assertEquals(View.VISIBLE, bind(rows, 5).getVisibility());
        bind(rows, 4).performClick();
        // An empty password and a mismatched repeat each end with a toast, and the download area
        // stays unlocked.
        enterNewPassword("", "");
        assertEquals("No password entered", ShadowToast.getTextOfLatestToast());
        enterNewPassword("secret", "other");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertFalse(App.getConfig().isDownloadLocked());
        enterNewPassword("secret", "secret");
        assertTrue(new AppConfig(app()).isDownloadLocked());
        // While locked the password row is hidden, and it asks for the password before any change.
        assertEquals(View.INVISIBLE, bind(rows, 5).getVisibility());
        // The password row is hidden while locked, but clicking it still opens the password
        // dialog, which is cancelled here.
        bind(rows, 5).performClick();
        waitForDialog("Enter password");
        press(BUTTON_NEGATIVE);

        // While locked, the Download cell asks for the password, and only the right one starts
        // DownloadActivity.
        clickCell(grid, "Download");
        enterPassword("secret");
        assertEquals(DownloadActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        bind(rows, 4).performClick();
        enterPassword("wrong");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(App.getConfig().isDownloadLocked());
        // The assertion expects the upper-case form of the stored password to unlock, so the match
        // ignores case.
        enterPassword("SECRET");
        assertFalse(App.getConfig().isDownloadLocked());
    }

    @Test
    public void downloadAllFetchesEverythingOfTheChosenLanguages() {
        // The lock and password are set straight in the config, so the Download all row asks for
        // the password first.
        App.getConfig().setPassword("secret");
        App.getConfig().setDownloadlock(true);
        bind(rows, 1).performClick();
        enterPassword("wrong");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        enterPassword("secret");

        pressView(R.id.buttonDownload);
        // Pressing download with no language ticked gives only a toast, and the dialog stays open
        // for the next press.
        assertEquals("Please select at least one language", ShadowToast.getTextOfLatestToast());
        latestDialog().findViewById(R.id.layoutEnglish).performClick();
        pressView(R.id.buttonDownload);
        pressView(R.id.buttonOk);
        waitForDialog("All downloaded");
        // The list covers product documents, previews, videos and galleries, the catalogue files,
        // the presentation videos and the gallery images.
        for (String name : new String[]{"a1-datasheet.pdf", "a1-catalogue.pdf_preview", "a1-gallery-1.png", "b2-video.mp4",
                "c3-datasheet.pdf", "catalogue-2026.pdf", "leaflet-air.pdf", "up-intro.mp4", "up-service.mp4", "film-company.mp4",
                "gallery-plant.png", "gallery-hall.png"}) {
            assertTrue(name, new File(app().getFilesDir(), name).exists());
        }
        assertTrue(new AppConfig(app()).getDownloadInfo("product-b2.json").isGallery());
    }

    @Test
    public void aFailedGalleryDownloadEndsTheDownloadAllWithTheFailedDialog() {
        // Everything but the gallery images is there already, so they are what fails.
        TestSupport.copyFromCatalog("catalogue-2026.pdf", "leaflet-air.pdf", "up-intro.mp4", "up-service.mp4", "film-company.mp4");
        // With the server down, every fetch the run still needs fails, and the run ends on the
        // incomplete dialog.
        server.stop(0);
        bind(rows, 1).performClick();
        latestDialog().findViewById(R.id.layoutGerman).performClick();
        pressView(R.id.buttonDownload);
        pressView(R.id.buttonOk);
        waitForDialog("Download incomplete");
    }

    @Test
    public void downloadAllGoesOnWhenTheScreenIsLeft() {
        bind(rows, 1).performClick();
        latestDialog().findViewById(R.id.layoutGerman).performClick();
        pressView(R.id.buttonDownload);
        pressView(R.id.buttonOk);
        // The settings screen is destroyed right after the run starts, yet the files keep
        // arriving.
        settings.pause().stop().destroy();
        File last = new File(app().getFilesDir(), "gallery-hall.png");
        // Waiting for the full length of the last image means a partly written file does not
        // count.
        TestSupport.waitFor("the last image", () -> last.length() == new File(TestSupport.CATALOG, "gallery-hall.png").length());
    }

    /**
     * Fills both fields of the set-password dialog and confirms it. Empty or different strings
     * produce the error toasts.
     */
    private static void enterNewPassword(String password, String repeat) {
        waitForDialog("Set password");
        ((EditText) latestDialog().findViewById(R.id.password)).setText(password);
        ((EditText) latestDialog().findViewById(R.id.passwordRepeat)).setText(repeat);
        press(BUTTON_POSITIVE);
    }

    /**
     * waitForDialog returns the shown password dialog, whose field is filled before it is
     * confirmed.
     */
    private static void enterPassword(String password) {
        ((EditText) waitForDialog("Enter password").findViewById(R.id.password)).setText(password);
        press(BUTTON_POSITIVE);
    }
}
