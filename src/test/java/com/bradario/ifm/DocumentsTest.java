/*
 * Robolectric tests that run the documents screen and the PDF viewer on files copied into the
 * app's files directory. Before each test the bundled data is installed, a catalogue JSON, several
 * PDFs and an image are copied in, and the app reloads its data. The tests open the documents cell
 * from the grid, check which grids and notices show, follow a tap into PdfViewerActivity and count
 * the viewer's positions for single and paired layouts.
 */
package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.clickCell;
import static com.bradario.ifm.TestSupport.copyFromCatalog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradario.ifm.documents.DocumentsActivity;
import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.pdf.PdfViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The downloaded documents and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Before
    public void install() {
        TestSupport.installBundledData();
        copyFromCatalog("pdfs-new.json", "catalogue-2026.pdf", "catalogue-2026.png", "leaflet-air.pdf", "a1-catalogue.pdf");
        // reloadData runs last, after every file is in place.
        app().reloadData();
    }

    @Test
    public void documentsCellShowsTheDownloadedPdfsAndOpensOneAsSpreads() {
        GridActivity grid = TestSupport.startGrid();
        clickCell(grid, "Documents");
        // The tap only records the intent; the activity is not started by it, so it is built from
        // that intent here.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class, intent).setup().get();

        // No package file is there, so that grid and its label are hidden.
        assertEquals(View.GONE, documents.findViewById(R.id.grid_packages).getVisibility());
        assertEquals(View.GONE, documents.findViewById(R.id.grid_packages_label).getVisibility());
        GridLayout catalogs = documents.findViewById(R.id.grid_catalog);
        assertEquals(View.VISIBLE, catalogs.getVisibility());
        // One tile, padded to the column count.
        assertEquals(app().getResources().getInteger(R.integer.column_count_pdf), catalogs.getChildCount());
        assertEquals("Catalogue 2026", ((TextView) catalogs.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, documents.findViewById(R.id.emptyroom).getVisibility());

        catalogs.getChildAt(0).performClick();
        Intent open = shadowOf(documents).getNextStartedActivity();
        // The extra is read under its literal key "path", which must match PdfViewerActivity's
        // key.
        assertEquals(new File(app().getFilesDir(), "catalogue-2026.pdf").getAbsolutePath(), open.getStringExtra("path"));
        ActivityController<PdfViewerActivity> viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup();
        assertEquals("Catalogue 2026", viewer.get().getTitle().toString());
        ViewPager pager = viewer.get().findViewById(R.id.pager);
        // 6 pages: page 0, then 1-2 and 3-4, then page 5 alone.
        assertEquals(4, pager.getAdapter().getCount());
        assertPagesRender(pager);
        // Running the lifecycle through destroy calls onDestroy, which closes the viewer's
        // adapter.
        viewer.pause().stop().destroy();
    }

    @Test
    public void packagesAloneHideTheEmptyNotice() {
        // With these two PDFs gone and a package file copied in, the packages grid alone must keep
        // the empty notice hidden.
        new File(app().getFilesDir(), "catalogue-2026.pdf").delete();
        new File(app().getFilesDir(), "leaflet-air.pdf").delete();
        copyFromCatalog("package-start.pdf");
        GridActivity grid = TestSupport.startGrid();
        clickCell(grid, "Documents");
        DocumentsActivity documents = Robolectric.buildActivity(DocumentsActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, documents.findViewById(R.id.grid_packages).getVisibility());
        assertEquals(View.GONE, documents.findViewById(R.id.emptyroom).getVisibility());
    }

    @Test
    public void pagesArePairedAfterTheFirstAndSinglePdfsShowOnePagePerPosition() {
        // The same catalogue-2026 file gives 4 positions as spreads above and one per page, 6,
        // here; a1-catalogue as spreads gives 3.
        assertEquals(3, openViewer("a1-catalogue.pdf", true).getAdapter().getCount());
        assertEquals(6, openViewer("catalogue-2026.pdf", false).getAdapter().getCount());
        ViewPager single = openViewer("leaflet-air.pdf", false);
        assertEquals(1, single.getAdapter().getCount());
        assertPagesRender(single);
    }

    private static ViewPager openViewer(String file, boolean twoPages) {
        // The file name serves as the title too.
        Intent intent = PdfViewerActivity.buildIntent(app(), new File(app().getFilesDir(), file).getAbsolutePath(), file, twoPages);
        return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get().findViewById(R.id.pager);
    }

    private static void assertPagesRender(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            // instantiateItem builds each page's view even off screen, so every position, not just
            // the visible one, is checked for a drawn image.
            View page = (View) adapter.instantiateItem(pager, position);
            assertNotNull("page " + position, ((ImageView) page.findViewById(R.id.imageView)).getDrawable());
        }
        // After setup the pager must also hold at least one child view.
        assertTrue(pager.getChildCount() > 0);
    }
}
