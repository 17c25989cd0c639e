/*
 * Checks the filter screen against the grid and the download area. Each test installs products,
 * opens FilterActivity from the grid's Filter cell and clicks switch rows. It then reads which
 * product cells the grid and the products tab still show. A switch is expected to hold across a
 * config reload and a fresh grid start.
 */
package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.app;
import static com.bradario.ifm.TestSupport.bind;
import static com.bradario.ifm.TestSupport.clickCell;
import static com.bradario.ifm.TestSupport.rowLabels;
import static com.bradario.ifm.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.downloads.DownloadActivity;
import com.bradario.ifm.filter.FilterActivity;
import com.bradario.ifm.main.GridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The filter screen. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void switchingAProductOffHidesItOnTheGridAndTheProductsTabAfterARestartToo() {
        TestSupport.installProducts();
        ActivityController<GridActivity> grid = TestSupport.gridController();
        RecyclerView filters = openFilter(grid.get()).findViewById(R.id.recycler);
        // Each group row is followed by an "Alle markieren" entry and its products; position 6 is
        // Pump B2.
        assertEquals(Arrays.asList("Air", "Alle markieren", "Compressor A1", "Valve C3", "Water", "Alle markieren", "Pump B2",
                "Menu", "Alle markieren", "Media", "Service"), texts(filters, R.id.title));

        bind(filters, 6).performClick();
        assertFalse(((Switch) bind(filters, 6).findViewById(R.id.switchEnable)).isChecked());
        // Pause and resume make the grid pick up the changed filter without a full restart.
        grid.pause().resume();
        assertEquals(Arrays.asList("IFM", "Compressor A1"), rowLabels(grid.get(), 0));

        clickCell(grid.get(), "Download");
        DownloadActivity area = Robolectric.buildActivity(DownloadActivity.class, shadowOf(grid.get()).getNextStartedActivity())
                .setup().get();
        // The products tab is the area's first fragment; Pump B2 must be gone from it too.
        RecyclerView products = area.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        assertEquals(Arrays.asList(null, "Compressor A1", "Valve C3", null), texts(products, R.id.title));

        // Reloading the config from storage shows the switch was saved, not only kept in memory.
        App.getConfig().load(app());
        assertEquals(Arrays.asList("IFM", "Compressor A1"), rowLabels(TestSupport.startGrid(), 0));
    }

    @Test
    public void aGroupsAllEntrySwitchesTheWholeGroup() {
        TestSupport.installProducts();
        RecyclerView filters = openFilter(TestSupport.startGrid()).findViewById(R.id.recycler);

        // Position 1 is the Air group's entry: it clears both Air products, leaves Pump B2 in the
        // Water group on and flags the grid for a refresh.
        bind(filters, 1).performClick();
        assertFalse(((Switch) bind(filters, 2).findViewById(R.id.switchEnable)).isChecked());
        assertTrue(((Switch) bind(filters, 6).findViewById(R.id.switchEnable)).isChecked());
        assertTrue(App.getConfig().getNeedsRefresh());
        GridActivity restarted = TestSupport.startGrid();
        assertEquals(Arrays.asList("IFM", "Pump B2"), rowLabels(restarted, 0));
        // With both Air products hidden, Documents becomes the first cell of the second row.
        assertEquals(Collections.singletonList("Documents"), rowLabels(restarted, 1).subList(0, 1));

        // A second click on the same entry switches the whole group back on.
        bind(filters, 1).performClick();
        assertTrue(((Switch) bind(filters, 3).findViewById(R.id.switchEnable)).isChecked());
        assertEquals(Arrays.asList("IFM", "Compressor A1", "Pump B2"), rowLabels(TestSupport.startGrid(), 0));
    }

    private static FilterActivity openFilter(GridActivity grid) {
        clickCell(grid, "Filter");
        return Robolectric.buildActivity(FilterActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }
}
