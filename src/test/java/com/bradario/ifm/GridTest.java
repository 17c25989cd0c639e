/*
 * Checks which cells the home grid shows in its four rows and how dragging reorders them. Each
 * test installs products, then sets filters or stored positions, starts the grid and reads each
 * row's labels. The drag helper presses a cell long and then calls the target row's own drag
 * listener with a drop and a drag-ended event. A second grid start checks that the new order was
 * kept.
 */
package com.bradario.ifm;

import static com.bradario.ifm.TestSupport.rowLabels;
import static com.bradario.ifm.TestSupport.setFilterEnabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.main.GridActivity;
import com.bradario.ifm.main.GridAdapter;
import com.bradario.ifm.main.dragdrop.GridPosition;
import com.bradario.ifm.main.dragdrop.LocalStateDataWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** The home grid's rules and reordering its cells. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {
    /**
     * Row views by index, so index 0 is the top row and 3 the bottom row.
     */
    private static final int[] ROWS = {R.id.grid_row_recycler1, R.id.grid_row_recycler2, R.id.grid_row_recycler3, R.id.grid_row_recycler4};

    @Before
    public void install() {
        TestSupport.installProducts();
    }

    @Test
    public void productsAndCellsFollowTheEnabledFilters() {
        // With Pump B2 and Media off, their cells are gone and the remaining cells keep to the
        // four rows checked here.
        setFilterEnabled("Pump B2", false);
        setFilterEnabled("Media", false);
        GridActivity grid = TestSupport.startGrid();
        assertEquals(Arrays.asList("IFM", "Compressor A1"), rowLabels(grid, 0));
        assertEquals(Arrays.asList("Valve C3", "Documents"), rowLabels(grid, 1));
        assertEquals(Arrays.asList("Download", "News"), rowLabels(grid, 2));
        assertEquals(Arrays.asList("Web", "Filter", "Settings"), rowLabels(grid, 3));
    }

    @Test
    public void ifmAndFilterCellsShowWithEveryFilterOff() {
        // Every filter key is switched off, the group entry included: IFM and Filter must still
        // show and the second row is left empty.
        for (String key : new String[]{"Alle markieren", "Compressor A1", "Valve C3", "Pump B2", "Media", "Service"}) {
            setFilterEnabled(key, false);
        }
        GridActivity grid = TestSupport.startGrid();
        assertEquals(Collections.singletonList("IFM"), rowLabels(grid, 0));
        assertEquals(Collections.emptyList(), rowLabels(grid, 1));
        assertEquals(Collections.singletonList("Filter"), rowLabels(grid, 3));
    }

    @Test
    public void storedPositionsComeBeforeTheCellsOwnIndex() {
        // Stored positions are keyed per language, so the language is set to English before the
        // keys ending in _en are written.
        App.getConfig().setLanguage(AppConfig.LANGUAGE_EN);
        // The preferences are written directly; these two stored positions must reorder the bottom
        // row ahead of the cells' own index.
        TestSupport.app().getSharedPreferences("com.bradario.ifm.main.dragdrop.reorderingpersister.sp.name", Context.MODE_PRIVATE)
                .edit().putInt("AD_POSITION_INFO_en", 0).putInt("AD_POSITION_WEB_en", 1).apply();
        GridActivity grid = TestSupport.startGrid();
        assertEquals(Arrays.asList("Settings", "Web", "Filter"), rowLabels(grid, 3));
    }

    @Test
    public void dragWithinARowMovesTheCellAndSurvivesARestart() {
        GridActivity grid = TestSupport.startGrid();
        // Web, at position 0 of the bottom row, is dropped on position 2 and ends up last.
        drag(grid, 3, 0, 3, 2);
        assertEquals(Arrays.asList("Filter", "Settings", "Web"), rowLabels(grid, 3));
        assertEquals(Arrays.asList("Filter", "Settings", "Web"), rowLabels(TestSupport.startGrid(), 3));
    }

    @Test
    public void dragToAnotherRowInsertsAfterTheCellOrFirstOnTheEmptyPart() {
        GridActivity grid = TestSupport.startGrid();
        // Dropping Web on Download in the third row inserts it right after Download and removes it
        // from the bottom row.
        drag(grid, 3, 0, 2, 0);
        assertEquals(Arrays.asList("Download", "Web", "Presentation", "News"), rowLabels(grid, 2));
        assertEquals(Arrays.asList("Filter", "Settings"), rowLabels(grid, 3));
        // Position -1 drops Compressor A1 on the bottom row's empty part, which puts it first in
        // that row.
        drag(grid, 0, 1, 3, -1);
        assertEquals(Arrays.asList("Compressor A1", "Filter", "Settings"), rowLabels(grid, 3));

        // A fresh grid must show both moves, so the reordering was stored.
        GridActivity restarted = TestSupport.startGrid();
        assertEquals(Arrays.asList("IFM", "Pump B2"), rowLabels(restarted, 0));
        assertEquals(Arrays.asList("Download", "Web", "Presentation", "News"), rowLabels(restarted, 2));
        assertEquals(Arrays.asList("Compressor A1", "Filter", "Settings"), rowLabels(restarted, 3));
    }

    /**
     * Long-presses the cell at the source and drops it on the target cell, or on the row's empty
     * part for target position -1, through the row's drag listener.
     */
    private void drag(GridActivity grid, int fromRow, int fromPosition, int toRow, int toPosition) {
        RecyclerView source = grid.findViewById(ROWS[fromRow]);
        RecyclerView target = grid.findViewById(ROWS[toRow]);
        // findViewByPosition returns null for a cell that is not laid out, so both positions must
        // be visible.
        View cell = source.getLayoutManager().findViewByPosition(fromPosition);
        // performLongClick returns true only when a listener handled the press.
        assertTrue(cell.performLongClick());

        Object item = ((GridAdapter) source.getAdapter()).getItems().get(fromPosition);
        // The listener reads the source row, position and item from this local state.
        LocalStateDataWrapper state = new LocalStateDataWrapper(cell, new GridPosition(fromRow, fromPosition), item);
        float x;
        float y = target.getHeight() / 2f;
        if (toPosition < 0) {
            // An x just inside the right edge lands past the last cell, which counts as the row's
            // empty part.
            x = target.getWidth() - 1;
        } else {
            View drop = target.getLayoutManager().findViewByPosition(toPosition);
            // Centre of the target cell, for example 150 for a cell at left 100 with width 100.
            x = drop.getLeft() + drop.getWidth() / 2f;
        }
        // View keeps its drag listener inside the hidden mListenerInfo object, so both are read by
        // reflection.
        Object listenerInfo = ReflectionHelpers.getField(target, "mListenerInfo");
        View.OnDragListener listener = ReflectionHelpers.getField(listenerInfo, "mOnDragListener");
        // The events follow the framework's order: drop first, then drag ended.
        listener.onDrag(target, DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0, 0, 0, state, null, null, null, null, true));
        listener.onDrag(target, DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, x, y, 0, 0, 0, state, null, null, null, null, true));
    }
}
