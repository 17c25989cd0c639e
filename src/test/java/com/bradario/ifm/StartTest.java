/*
 * Plays the first start from the launcher. It resolves the package's launch intent and runs
 * MainActivity until it finishes. It then checks that the next intent targets GridActivity and
 * that the bundled files were copied. Finally it opens the grid from that intent and checks each
 * row's cell labels and the icon of the first cell. No data server runs here, so the grid shows
 * the bundled cells alone.
 */
package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.rowLabels;
import static com.bradario.ifm.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.main.GridActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The first start from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartCopiesAssetsAndOpensTheGridWithTheBundledCells() {
        // Picasso's content provider is set up before any activity loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A null launch intent would mean no launcher activity is declared for the package.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull(launcher);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // MainActivity finishes once it has handed over to the grid, and waitFor runs the looper
        // until then.
        waitFor("the grid to start", main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), next.getComponent().getClassName());
        for (String name : new String[]{"products.json", "filter.json", "pdfs-new.json", "1-home-en.html"}) {
            assertTrue(name, new File(app().getFilesDir(), name).exists());
        }

        GridActivity grid = Robolectric.buildActivity(GridActivity.class, next).setup().get();
        // Without a sync, the first row holds only the IFM cell.
        assertEquals(Arrays.asList("IFM"), rowLabels(grid, 0));
        assertEquals(Arrays.asList("Documents", "Videos", "Gallery"), rowLabels(grid, 1));
        assertEquals(Arrays.asList("Download", "Presentation", "News"), rowLabels(grid, 2));
        assertEquals(Arrays.asList("Web", "Filter", "Settings"), rowLabels(grid, 3));
        RecyclerView row = grid.findViewById(R.id.grid_row_recycler1);
        ImageView icon = TestSupport.bind(row, 0).findViewById(R.id.image);
        // The icon must come from the ic_ifm drawable resource, which the shadow reports by
        // resource id.
        assertEquals(R.drawable.ic_ifm, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
