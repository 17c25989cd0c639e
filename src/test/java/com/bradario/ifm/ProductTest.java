/*
 * Drives the product page and the product download screen against the local data server. Each test
 * starts the server and a grid whose background sync has finished, opens a product cell, and
 * follows the intent each button records. The download tests pick parts, press download and wait
 * for the result dialog. They then check the files dir, the saved DownloadInfo and the icon tints.
 * startDataServer clears the chunked, bodies and cut sets, so a test fills them only after @Before
 * has run.
 */
package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.clickCell;
import static com.bradario.ifm.TestSupport.color;
import static com.bradario.ifm.TestSupport.tint;
import static com.bradario.ifm.TestSupport.waitFor;
import static com.bradario.ifm.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradario.ifm.base.VideoActivity;
import com.bradario.ifm.images.ImageGalleryActivity;
import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.model.DownloadInfo;
import com.bradario.ifm.pdf.PdfViewerActivity;
import com.bradario.ifm.product.ProductDetailActivity;
import com.bradario.ifm.product.ProductDownloadActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/** The product page and the product download screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    private HttpServer server;
    private GridActivity grid;

    /**
     * The server must be up before startSyncedGrid, because that method waits for a sync that
     * fetches from it.
     */
    @Before
    public void start() throws Exception {
        server = TestSupport.startDataServer();
        grid = TestSupport.startSyncedGrid();
    }

    /**
     * stop(0) frees the port so that the next test's server can bind the same port taken from
     * server.url.
     */
    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void productPageShowsTheProductAndItsWebPage() {
        ProductDetailActivity page = openPage("Compressor A1").get();
        assertEquals("Compressor A1", text(page, R.id.title));
        assertEquals("Quiet screw compressor", text(page, R.id.subtitle));
        // The facts arrive as one text, each fact on its own line after a bullet.
        assertEquals("• 7.5 kW\n• 10 bar\n• 62 dB(A)", text(page, R.id.facts));
        // The background image is set asynchronously, so waitFor runs the main looper until a
        // drawable appears.
        waitFor("the background image", () -> ((ImageView) page.findViewById(R.id.background)).getDrawable() != null);

        page.findViewById(R.id.buttonWeb).performClick();
        Intent web = next(page, WebviewActivity.class);
        assertEquals("https://www.vendor.example/products/a1", web.getStringExtra("url"));
        // No gallery has been downloaded yet, so the gallery button leads to the download screen.
        // Later in this file, once images exist, it opens ImageGalleryActivity.
        page.findViewById(R.id.buttonGallery).performClick();
        next(page, ProductDownloadActivity.class);
    }

    @Test
    public void downloadedPartsAreMarkedAndOpenFromTheProductPage() {
        // The controller is kept so that the page can be paused and resumed after the download.
        ActivityController<ProductDetailActivity> pageController = openPage("Compressor A1");
        ProductDetailActivity page = pageController.get();
        page.findViewById(R.id.buttonDownload).performClick();
        ProductDownloadActivity download = Robolectric.buildActivity(ProductDownloadActivity.class,
                next(page, ProductDownloadActivity.class)).setup().get();
        // Grey marks a part that is not downloaded; orange marks one that is, as the later checks
        // show.
        assertEquals(color(R.color.grey), tint(download.findViewById(R.id.documents)));
        ((CheckBox) download.findViewById(R.id.checkGallery)).setChecked(false);
        // The documents and the video are fetched, but not the gallery, which was unticked just
        // above.
        download.findViewById(R.id.buttonDownload).performClick();
        waitForDialog("Download complete");

        for (String name : new String[]{"a1-datasheet.pdf", "a1-datasheet.pdf_preview", "a1-bulletin.pdf", "a1-catalogue.pdf_preview",
                "a1-video.mp4", "a1-video.png"}) {
            assertTrue(name, new File(app().getFilesDir(), name).exists());
        }
        // The gallery was unticked, so none of its images may be in the files dir.
        assertFalse(new File(app().getFilesDir(), "a1-gallery-1.png").exists());
        // A new AppConfig is built here rather than using App.getConfig(), so the saved flags are
        // read through a separate instance.
        DownloadInfo saved = new AppConfig(app()).getDownloadInfo("product-a1.json");
        assertTrue(saved.isDocuments() && saved.isVideo());
        assertFalse(saved.isGallery());
        assertEquals(color(R.color.orange), tint(download.findViewById(R.id.video)));
        assertEquals(color(R.color.grey), tint(download.findViewById(R.id.gallery)));

        // The page is paused and resumed before its document rows are read, and three rows are
        // expected after that.
        pageController.pause().resume();
        LinearLayout documents = page.findViewById(R.id.documents);
        assertEquals(3, documents.getChildCount());
        // The third row opens the catalogue in the PDF viewer. The intent carries the absolute
        // path in the files dir and twoPages set to true.
        documents.getChildAt(2).performClick();
        Intent pdf = next(page, PdfViewerActivity.class);
        assertEquals(new File(app().getFilesDir(), "a1-catalogue.pdf").getAbsolutePath(), pdf.getStringExtra("path"));
        assertTrue(pdf.getBooleanExtra("twoPages", false));
        page.findViewById(R.id.buttonVideo).performClick();
        // The video intent names the file in its "product" extra.
        assertEquals("a1-video.mp4", next(page, VideoActivity.class).getStringExtra("product"));

        ((CheckBox) download.findViewById(R.id.checkGallery)).setChecked(true);
        // The second run ticks the gallery as well, after which the gallery button opens the
        // viewer with both images.
        download.findViewById(R.id.buttonDownload).performClick();
        waitForDialog("Download complete");
        page.findViewById(R.id.buttonGallery).performClick();
        assertEquals(2, next(page, ImageGalleryActivity.class).getStringArrayListExtra("images").size());
    }

    @Test
    public void filesWithoutALengthOrUnderAHundredBytesAreDownloaded() {
        // Listed names are sent with a response length of 0, which makes HttpServer use chunked
        // encoding with no Content-Length.
        TestSupport.chunked.addAll(Arrays.asList("a1-datasheet.pdf", "a1-video.mp4"));
        // The gallery image is replaced by 50 zero bytes. The server still reports 200, with a
        // Content-Length of 50.
        TestSupport.bodies.put("a1-gallery-1.png", new byte[50]);
        ProductDetailActivity page = openPage("Compressor A1").get();
        page.findViewById(R.id.buttonDownload).performClick();
        ProductDownloadActivity download = Robolectric.buildActivity(ProductDownloadActivity.class,
                next(page, ProductDownloadActivity.class)).setup().get();
        download.findViewById(R.id.buttonDownload).performClick();
        waitForDialog("Download complete");
        assertTrue(new File(app().getFilesDir(), "a1-datasheet.pdf_preview").exists());
        // Equal lengths show that the chunked video was read to its end, not cut short for lack of
        // a declared length.
        assertEquals(new File(TestSupport.CATALOG, "a1-video.mp4").length(), new File(app().getFilesDir(), "a1-video.mp4").length());
        assertEquals(50, new File(app().getFilesDir(), "a1-gallery-1.png").length());
    }

    @Test
    public void aProductWithoutVideoOffersNone() {
        // Valve C3 has no video and no gallery, so both buttons are gone and the download screen
        // hides the video row.
        ProductDetailActivity page = openPage("Valve C3").get();
        assertEquals(View.GONE, page.findViewById(R.id.buttonVideo).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.buttonGallery).getVisibility());
        page.findViewById(R.id.buttonDownload).performClick();
        ProductDownloadActivity download = Robolectric.buildActivity(ProductDownloadActivity.class,
                next(page, ProductDownloadActivity.class)).setup().get();
        assertEquals(View.GONE, download.findViewById(R.id.rowVideo).getVisibility());
        assertEquals(View.VISIBLE, download.findViewById(R.id.rowDocuments).getVisibility());
    }

    @Test
    public void aFailedDownloadLeavesThePartUnmarked() {
        ProductDetailActivity page = openPage("Pump B2").get();
        page.findViewById(R.id.buttonDownload).performClick();
        ProductDownloadActivity download = Robolectric.buildActivity(ProductDownloadActivity.class,
                next(page, ProductDownloadActivity.class)).setup().get();
        // The server is stopped only after the download screen has opened, so the failure comes
        // from the download itself.
        server.stop(0);
        download.findViewById(R.id.buttonDownload).performClick();
        waitForDialog("Download failed");
        // A failed fetch must leave the documents flag false and the icon grey.
        assertFalse(App.getConfig().getDownloadInfo("product-b2.json").isDocuments());
        assertEquals(color(R.color.grey), tint(download.findViewById(R.id.documents)));
    }

    /**
     * clickCell binds fresh holders to find the label, so it works even for cells the recycler has
     * not laid out.
     */
    private ActivityController<ProductDetailActivity> openPage(String product) {
        clickCell(grid, product);
        return Robolectric.buildActivity(ProductDetailActivity.class, next(grid, ProductDetailActivity.class)).setup();
    }

    /**
     * Pops the next recorded intent and fails unless it targets the expected activity.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
