/*
 * Drives a list of horizontal row recyclers, indexed by row number, during a drag. Hovering near a
 * row's left or right edge starts a Handler loop that reposts itself to scroll that row. Hovering
 * back in the middle, leaving the row, ending the drag or calling cleanUp stops the loop. A drop
 * moves the item within one adapter, or adds it to the target adapter and removes it from the
 * source. Row and position changes are then saved through ReorderingPersister.
 */
package com.bradario.ifm.main.dragdrop;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.main.GridAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class GridDragControllerImpl implements GridDragController {

    /**
     * Moving 20 px every 10 ms comes to roughly 2000 px per second of scrolling.
     */
    private static final int TIME_BETWEEN_SCROLL_STEP = 10; //smaller number = smoother scrolling
    private static final int SCROLL_STEP = 20;

    /**
     * Measured in the same pixel coordinates as the hover x.
     */
    private static final int SCROLL_AREA = 100; // the area of each recycler in which a scroll is triggered when hovering over this area

    private static final int SCROLLING_DIRECTION_RIGHT = 0;
    private static final int SCROLLING_DIRECTION_LEFT = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SCROLLING_DIRECTION_RIGHT, SCROLLING_DIRECTION_LEFT})
    private @interface ScrollingDirection {

    }

    /**
     * This is set by onRowEnter. While it is 0, any hover x above 100 falls into the right-edge
     * branch of onHover, because x >= -100 holds.
     */
    private float currentRecyclerWidth = 0;

    /**
     * A Handler built with no Looper argument uses the constructing thread's looper. The
     * controller must therefore be created on a looper thread, and the scroll steps run on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Non-null only while a scroll loop is running. onHover checks it for null so a second loop is
     * never started.
     */
    private ScrollHandlerRunnable scrollHandlerRunnable = null;
    private boolean currentlyScrolling = false;
    private ReorderingPersister reorderingPersister;

    /**
     * List index equals the row number (ROW_1 = 0), because rows are looked up with get(grid_row).
     */
    private final List<RecyclerView> recyclers;


    public GridDragControllerImpl(Context context, List<RecyclerView> recyclers) {
        this.recyclers = recyclers;
        reorderingPersister = new ReorderingPersister(context);
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
        stopAllScrolling();
    }

    @Override
    public void onRowEnter(int grid_row) {
        // The range check skips ERROR (-1) rows that come from non-recycler views.
        if (grid_row >= 0 && grid_row < recyclers.size()) {
            currentRecyclerWidth = (recyclers.get(grid_row).getWidth());
        }
    }

    @Override
    public void onRowLeave(int grid_row) {
        stopAllScrolling();
    }

    @Override
    public void onHover(int grid_row, float x, float y) {
        // With a width of 1080: x = 50 scrolls left, x = 1000 scrolls right since it is at least
        // 980, and x = 500 stops scrolling.
        if (x <= SCROLL_AREA) {
            if (scrollHandlerRunnable == null) {
                scrollHandlerRunnable = new ScrollHandlerRunnable(grid_row, SCROLLING_DIRECTION_LEFT);
                handler.post(scrollHandlerRunnable);
                currentlyScrolling = true;
            }
        } else if (x >= (currentRecyclerWidth - SCROLL_AREA)) {
            if (scrollHandlerRunnable == null) {
                scrollHandlerRunnable = new ScrollHandlerRunnable(grid_row, SCROLLING_DIRECTION_RIGHT);
                handler.post(scrollHandlerRunnable);
                currentlyScrolling = true;
            }
        } else {
            stopAllScrolling();
        }
    }

    @Override
    public void onDrop(GridPosition source, GridPosition target, Object data) {
        // Null comes from DragListener when the drop view is not a valid target.
        if (source == null || target == null) {
            return;
        }

        // Within one row, the row assignment is unchanged, so only that row's positions are saved
        // again.
        if (source.getGridRow() == target.getGridRow()) { //moving inside the same gridRow
            RecyclerView rvTarget = recyclers.get(target.getGridRow());
            GridAdapter adapterTarget = (GridAdapter) rvTarget.getAdapter();
            adapterTarget.move(source.getAdapterPosition(), target.getAdapterPosition());
            rvTarget.scrollToPosition(getAutoScrollTargetIndex(adapterTarget, (LinearLayoutManager) rvTarget.getLayoutManager(), source, target));
            reorderingPersister.overwriteProductPositions(adapterTarget.getItems());
        } else {  //moving from one gridRow into the other
            int targetPosition;
            // Dropping onto a cell inserts after it, so a cell at 2 gives insert position 3. A
            // negative position (row background) inserts the cell first.
            if (target.getAdapterPosition() < 0) { //drop as first element in case of manual drop target
                targetPosition = 0;
            } else {
                targetPosition = target.getAdapterPosition() + 1;
            }

            RecyclerView rvTarget = recyclers.get(target.getGridRow());
            GridAdapter adapterTarget = (GridAdapter) rvTarget.getAdapter();
            // The item is added before it is removed from the source. Because the two rows are
            // different adapters, the add does not shift the source index.
            adapterTarget.add(data, targetPosition);
            rvTarget.scrollToPosition(targetPosition);

            RecyclerView rvFrom = recyclers.get(source.getGridRow());
            GridAdapter adapterFrom = (GridAdapter) rvFrom.getAdapter();
            adapterFrom.remove(source.getAdapterPosition());

            // The row is saved only for the moved item. Positions are rewritten for both rows,
            // because the indexes in each have shifted.
            reorderingPersister.overwriteProductRow(data, target.getGridRow());
            reorderingPersister.overwriteProductPositions(adapterFrom.getItems());
            reorderingPersister.overwriteProductPositions(adapterTarget.getItems());
        }
    }

    @Override
    public void cleanUp() {
        stopAllScrolling();
    }

    /**
     * The flag makes repeated calls harmless, such as onRowLeave followed by onDragEnd.
     */
    private void stopAllScrolling() {
        if (currentlyScrolling) {
            handler.removeCallbacks(scrollHandlerRunnable);
            scrollHandlerRunnable = null;
            currentlyScrolling = false;
        }
    }

    /**
     * Each run scrolls one step, then reposts itself as long as the field still holds a runnable.
     */
    private class ScrollHandlerRunnable implements Runnable {
        int gridRow;
        int scrollingDirection;

        ScrollHandlerRunnable(int gridRow, @ScrollingDirection int direction) {
            this.gridRow = gridRow;
            this.scrollingDirection = direction;
        }

        @Override
        public void run() {
            scrollRecycler(gridRow, scrollingDirection);
            // This checks the field rather than this runnable. Once stopAllScrolling has nulled
            // it, a run already in progress does not post again.
            if (scrollHandlerRunnable != null) {
                handler.postDelayed(scrollHandlerRunnable, TIME_BETWEEN_SCROLL_STEP);
            }
        }
    }

    private void scrollRecycler(int grid_row, @ScrollingDirection int direction) {
        if (direction == SCROLLING_DIRECTION_LEFT) {
            // A negative dx moves the content toward the start of the row.
            recyclers.get(grid_row).scrollBy(-SCROLL_STEP, 0);
        } else if (direction == SCROLLING_DIRECTION_RIGHT) {
            recyclers.get(grid_row).scrollBy(SCROLL_STEP, 0);
        }
    }

    /**
     * Picks where to scroll after a move within one row. Because && binds tighter than ||, target
     * == 0 alone returns 0 whatever is visible. A source of 0 returns 0 only when index 0 and the
     * target are both visible. The last-index test follows the same pattern. If source and target
     * are both fully visible, the result is -1. Otherwise it is the target position.
     */
    private int getAutoScrollTargetIndex(GridAdapter adapter, LinearLayoutManager lm, GridPosition source, GridPosition target) {
        if (target.getAdapterPosition() == 0 || source.getAdapterPosition() == 0
                && isVisibleOnScreen(lm, 0)
                && isVisibleOnScreen(lm, target.getAdapterPosition())) {
            return 0;
        } else if (target.getAdapterPosition() == adapter.getLastIndex() //scroll only to target if it's the last or the source item is the last or not entirely visible on screen
                || source.getAdapterPosition() == adapter.getLastIndex()
                && isVisibleOnScreen(lm, adapter.getLastIndex())) {
            return adapter.getLastIndex();
        } else if (isFullyVisibleOnScreen(lm, target.getAdapterPosition()) &&
                isFullyVisibleOnScreen(lm, source.getAdapterPosition())) { //no scrolling required because source and target is visible on screen
            return -1;
        } else { // scroll to target
            return target.getAdapterPosition();
        }
    }

    private boolean isVisibleOnScreen(LinearLayoutManager lm, int index) {
        // A partly visible item counts as visible here.
        return index >= lm.findFirstVisibleItemPosition() && index <= lm.findLastVisibleItemPosition();
    }

    private boolean isFullyVisibleOnScreen(LinearLayoutManager lm, int index) {
        // Only items drawn entirely on screen count.
        return index >= lm.findFirstCompletelyVisibleItemPosition() && index <= lm.findLastCompletelyVisibleItemPosition();
    }
}
