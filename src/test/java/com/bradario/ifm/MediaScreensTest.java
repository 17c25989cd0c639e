/*
 * Opens the media screens from the grid's cells and checks what each one shows or loads. These are
 * the videos list and player, the image gallery pager, the web pages for both languages, and the
 * presentation's answers to the page's alert calls. Tests put catalog files and media in place,
 * reload the data and only then start a grid, so its cells see the new content. The presentation
 * test asks for one video three times: declined at the dialog, with no server, and against a data
 * server it starts itself.
 */
package com.bradario.ifm;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.bind;
import static com.bradario.ifm.TestSupport.clickCell;
import static com.bradario.ifm.TestSupport.copyFromCatalog;
import static com.bradario.ifm.TestSupport.press;
import static com.bradario.ifm.TestSupport.texts;
import static com.bradario.ifm.TestSupport.waitFor;
import static com.bradario.ifm.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradario.ifm.base.VideoActivity;
import com.bradario.ifm.images.ImageGalleryActivity;
import com.bradario.ifm.images.ImagesActivity;
import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.up.UpActivity;
import com.bradario.ifm.videos.VideosActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Videos, gallery, the bundled page, the web page and the presentation. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Test
    public void videosCellListsTheDownloadedVideosAndPlaysOne() {
        TestSupport.installProducts();
        // Only these videos' files are present, and the list is expected to hold just their three
        // titles.
        copyFromCatalog("videos.json", "up-html.json", "a1-video.mp4", "film-company.mp4", "up-service.mp4");
        app().reloadData();
        VideosActivity videos = open(TestSupport.startGrid(), "Videos", VideosActivity.class);
        RecyclerView list = videos.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("A1 in use", "Company film", "Service"), texts(list, R.id.title));
        // With entries present, the empty-room placeholder is hidden.
        assertEquals(View.GONE, videos.findViewById(R.id.emptyroom).getVisibility());

        bind(list, 1).performClick();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        // The player is expected to play the local file by its absolute path.
        assertEquals(new File(app().getFilesDir(), "film-company.mp4").getAbsolutePath(), shadowOf(view).getVideoPath());
    }

    @Test
    public void galleryCellShowsTheDownloadedImagesAndPagesThroughThem() {
        TestSupport.installBundledData();
        copyFromCatalog("gallery.json", "gallery-plant.png", "gallery-hall.png");
        app().reloadData();
        ImagesActivity images = open(TestSupport.startGrid(), "Gallery", ImagesActivity.class);
        RecyclerView list = images.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("Plant", "Hall"), texts(list, R.id.title));

        // Opening the second image starts the pager on it: index 1 of 2.
        bind(list, 1).performClick();
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, shadowOf(images).getNextStartedActivity())
                .setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void ifmAndWebCellsOpenTheBundledPageAndTheServersPage() {
        GridActivity grid = TestSupport.startGrid();
        // The bundled page and the web address are chosen by language; without a qualifier both
        // are the English ones.
        assertEquals("file:///android_asset/ifm/GAH_en.html", loadedUrl(open(grid, "IFM", WebviewActivity.class)));
        assertEquals("https://www.vendor.example/de/en", loadedUrl(open(grid, "Web", WebviewActivity.class)));
    }

    @Test
    @Config(qualifiers = "de")
    public void inGermanTheIfmAndWebCellsOpenTheGermanPages() {
        GridActivity grid = TestSupport.startGrid();
        assertEquals("file:///android_asset/ifm/GAH.de.html", loadedUrl(open(grid, "IFM", WebviewActivity.class)));
        assertEquals("https://www.vendor.example/de/de", loadedUrl(open(grid, "Web", WebviewActivity.class)));
    }

    @Test
    public void presentationAnswersAVideoRequestOnceTheFileIsThere() throws Exception {
        TestSupport.installBundledData();
        copyFromCatalog("up-html.json", "up-service.mp4");
        app().reloadData();
        UpActivity up = open(TestSupport.startGrid(), "Presentation", UpActivity.class);
        WebView page = (WebView) ((ViewGroup) up.findViewById(android.R.id.content)).getChildAt(0);
        // The presentation loads its start page from the files directory, not from assets.
        assertEquals("file://" + new File(app().getFilesDir(), "1-home-en.html").getAbsolutePath(), shadowOf(page).getLastLoadedUrl());

        // A file already on disk is confirmed at once; an unknown name is cancelled at once.
        assertTrue(alert(page, "up-service.mp4"));
        assertFalse(alert(page, "unknown.mp4"));

        // Cancelling the Download dialog must decline the page's request; idling the looper runs
        // the cancel handling.
        JsResult declined = new JsResult(r -> { });
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "up-intro.mp4", declined);
        waitForDialog("Download").cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(declined).wasCancelled());
        // With no server the download fails: the request is declined and the screen freed.
        JsResult failed = new JsResult(r -> { });
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", "up-intro.mp4", failed);
        waitForDialog("Download");
        press(BUTTON_POSITIVE);
        // Waits until the request is cancelled and the latest dialog has closed.
        waitFor("the failure", () -> shadowOf(failed).wasCancelled() && !TestSupport.latestDialog().isShowing());

        // The server is started only after the failing attempt and is stopped in finally, even if
        // a wait fails.
        HttpServer server = TestSupport.startDataServer();
        try {
            JsResult result = new JsResult(r -> { });
            shadowOf(page).getWebChromeClient().onJsAlert(page, "", "up-intro.mp4", result);
            waitForDialog("Download");
            press(BUTTON_POSITIVE);
            // The alert is confirmed only once the file has been fetched.
            waitFor("the answer", result::getResult);
            assertTrue(new File(app().getFilesDir(), "up-intro.mp4").exists());
        } finally {
            server.stop(0);
        }
    }

    /** Sends the page's alert(name) to the screen and returns whether it was confirmed at once. */
    private static boolean alert(WebView page, String name) {
        JsResult result = new JsResult(r -> { });
        shadowOf(page).getWebChromeClient().onJsAlert(page, "", name, result);
        // The name must be settled at once, confirmed or cancelled, before any dialog could be
        // shown.
        assertTrue(name, result.getResult() || shadowOf(result).wasCancelled());
        return result.getResult();
    }

    /**
     * Clicks the cell, checks that it starts the expected screen and builds that screen from the
     * recorded intent.
     */
    private static <T extends Activity> T open(GridActivity grid, String cell, Class<T> screen) {
        clickCell(grid, cell);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loadedUrl(WebviewActivity activity) {
        // The screen's WebView is the first child of its content view.
        WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }
}
