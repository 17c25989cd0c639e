/*
 * Turns Android drag events on the four row recyclers and the cell root views into calls on a
 * GridDragController. Each row recycler's view id is mapped to a row index from 0 to 3, and that
 * index goes along with enter, exit and hover events. On a drop, the source position and the item
 * are read from the drag's local state, a LocalStateDataWrapper. The target is then taken from the
 * cell under the drop point, or from the row itself when no cell is there.
 */
package com.bradario.ifm.main.dragdrop;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import static com.bradario.ifm.main.dragdrop.GridUtils.ERROR;
import static com.bradario.ifm.main.dragdrop.GridUtils.IFM_CELL_ITEM_ROOT_ID;
import static com.bradario.ifm.main.dragdrop.GridUtils.OTHER_CELL_ITEM_ROOT_ID;
import static com.bradario.ifm.main.dragdrop.GridUtils.PRODUCT_CELL_ITEM_ROOT_ID;
import static com.bradario.ifm.main.dragdrop.GridUtils.ROW_1;
import static com.bradario.ifm.main.dragdrop.GridUtils.ROW_2;
import static com.bradario.ifm.main.dragdrop.GridUtils.ROW_3;
import static com.bradario.ifm.main.dragdrop.GridUtils.ROW_4;
import static com.bradario.ifm.main.dragdrop.GridUtils.RV_ROW_1_ID;
import static com.bradario.ifm.main.dragdrop.GridUtils.RV_ROW_2_ID;
import static com.bradario.ifm.main.dragdrop.GridUtils.RV_ROW_3_ID;
import static com.bradario.ifm.main.dragdrop.GridUtils.RV_ROW_4_ID;

public class DragListener implements View.OnDragListener {

    /**
     * These are the row recyclers and the three cell root layouts. getDropTarget returns null for
     * a view whose id is not in this set.
     */
    private static final int[] VALID_DROP_TARGETS = {RV_ROW_1_ID, RV_ROW_2_ID, RV_ROW_3_ID, RV_ROW_4_ID,
            OTHER_CELL_ITEM_ROOT_ID, PRODUCT_CELL_ITEM_ROOT_ID, IFM_CELL_ITEM_ROOT_ID};

    private GridDragController gridDragController;


    public DragListener(GridDragController gridDragController) {
        this.gridDragController = gridDragController;
    }


    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Each handled action returns true, so the view keeps getting the later events of the same
        // drag. Any other action returns false.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return onDragStart();
            case DragEvent.ACTION_DRAG_ENTERED:
                return onDragEnterEvent(v);
            case DragEvent.ACTION_DRAG_LOCATION:
                return onDragLocationEvent(v, event);
            case DragEvent.ACTION_DRAG_ENDED:
                return onDragEnd();
            case DragEvent.ACTION_DRAG_EXITED:
                return onDragLeaveEvent(v);
            case DragEvent.ACTION_DROP:
                return onDropEvent(v, event);
            default:
                return false;
        }
    }

    private boolean onDragLocationEvent(View view, DragEvent event) {
        // A view that is not a row recycler maps to ERROR (-1), and that value is passed on as the
        // row.
        int gridRow = getRecyclerInstanceByViewId(view.getId());
        // The x and y here are in the receiving view's own coordinates. The controller compares x
        // with the row's width to decide whether to scroll at the edges.
        gridDragController.onHover(gridRow, event.getX(), event.getY());
        return true;
    }

    private boolean onDragStart() {
        gridDragController.onDragStart();
        return true;
    }

    private boolean onDragEnd() {
        gridDragController.onDragEnd();
        return true;
    }

    private boolean onDragEnterEvent(View view) {
        int gridRow = getRecyclerInstanceByViewId(view.getId());
        // Entering a row lets the controller record that row's width for the hover checks that
        // follow.
        gridDragController.onRowEnter(gridRow);
        return true;
    }

    private boolean onDragLeaveEvent(View view) {
        int gridRow = getRecyclerInstanceByViewId(view.getId());
        gridDragController.onRowLeave(gridRow);
        return true;
    }

    private boolean onDropEvent(View dropTarget, DragEvent event) {
        // The local state is whatever object was passed when the drag started, and this cast needs
        // it to be a LocalStateDataWrapper. The cast below needs the drop target to be a
        // RecyclerView.
        LocalStateDataWrapper dragData = (LocalStateDataWrapper) event.getLocalState();
        View view = ((RecyclerView) dropTarget).findChildViewUnder(event.getX(), event.getY());
        // No child under the point means the drop landed on empty row space, for example past the
        // last cell. The row itself then becomes the target, with position -1.
        if (view == null) {
            GridPosition targetPosition = getDropTarget(dropTarget);
            gridDragController.onDrop(dragData.getSourcePosition(), targetPosition, dragData.getData());
        } else {
            // A cell under the point is resolved to its parent row and its own adapter position.
            GridPosition gridPosition = getDropTarget(view);
            gridDragController.onDrop(dragData.getSourcePosition(), gridPosition, dragData.getData());
        }
        return true;
    }

    /**
     * A null result makes the controller's onDrop ignore the drop.
     */
    private GridPosition getDropTarget(View dropTarget) {
        int viewId = dropTarget.getId();
        if (isValidDropTarget(viewId)) {
            // Row recyclers resolve to adapter position -1. For a cross-row drop the controller
            // inserts at a negative position first instead of after a cell.
            switch (viewId) {
                case RV_ROW_1_ID:
                    return new GridPosition(ROW_1, -1); //drop as first element
                case RV_ROW_2_ID:
                    return new GridPosition(ROW_2, -1); //drop as first element
                case RV_ROW_3_ID:
                    return new GridPosition(ROW_3, -1); //drop as first element
                case RV_ROW_4_ID:
                    return new GridPosition(ROW_4, -1); //drop as first element
                default:
                    // A cell root is expected to sit directly in a row recycler. A parent with any
                    // other id maps to ERROR, and this method then returns null.
                    RecyclerView v = (RecyclerView) dropTarget.getParent();
                    int gridRow = getRecyclerInstanceByViewId(v.getId());
                    if (gridRow == GridUtils.ERROR) {
                        return null;
                    }
                    // The adapter position can itself be ERROR (-1). The cross-row branch of
                    // onDrop treats that like a drop on the row background.
                    return new GridPosition(gridRow, GridUtils.extractAdapterPosition(dropTarget));
            }
        }
        return null;
    }

    /**
     * Linear scan over the seven accepted ids.
     */
    private boolean isValidDropTarget(int dropTarget) {
        for (int validDropTarget : VALID_DROP_TARGETS) {
            if (dropTarget == validDropTarget) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the four recycler ids to ROW_1..ROW_4 (0..3). Cell ids and any other id give ERROR.
     */
    private int getRecyclerInstanceByViewId(int id) {
        switch (id) {
            case RV_ROW_1_ID:
                return ROW_1;
            case RV_ROW_2_ID:
                return ROW_2;
            case RV_ROW_3_ID:
                return ROW_3;
            case RV_ROW_4_ID:
                return ROW_4;
            default:
                return ERROR;
        }
    }
}
