/*
 * Backs one grid row: three delegates render the row's mixed items, and the adapter itself serves
 * as their long-click listener. A long press starts a platform drag whose local state carries the
 * pressed view, a (row, adapter position) pair and the item at that position, so a drop handler
 * can tell where the drag began and what is being moved.
 */
package com.bradario.ifm.main;

import android.content.ClipData;
import android.os.Build;
import android.view.View;

import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.main.dragdrop.GridDragController;
import com.bradario.ifm.main.dragdrop.GridPosition;
import com.bradario.ifm.main.dragdrop.GridUtils;
import com.bradario.ifm.main.dragdrop.LocalStateDataWrapper;

import java.util.List;

public class GridAdapter extends BaseAdapter<Object>
    implements View.OnLongClickListener {

    /**
     * Row index this adapter draws, copied into each drag's GridPosition; adapter positions alone
     * only say where a cell sits inside the row.
     */
    private final int gridRow;

    public GridAdapter(List<Object> items,
                       BaseOnClickListener listener,
                       int gridRow,
                       GridDragController gridDragController) {
        super();
        this.gridRow = gridRow;
        // Passing this as the long-click listener routes long presses on every cell kind to
        // onLongClick.
        this.delegatesManager.addDelegate(new GridProductAdapterDelegate(
            listener,
            this,
            gridDragController)
        );
        this.delegatesManager.addDelegate(new GridCellAdapterDelegate(
            listener,
            this,
            gridDragController)
        );
        this.delegatesManager.addDelegate(new GridIfmCellAdapterDelegate(
            listener,
            this,
            gridDragController)
        );
        setItems(items);
    }


    @Override
    public boolean onLongClick(View view) {
        // The clip itself is empty; the payload travels only in the local state object, which
        // stays inside the app.
        ClipData clipData = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
        int adapterPos = GridUtils.extractAdapterPosition(view);
        // startDragAndDrop exists from API 24; older devices use startDrag with the same
        // arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            view.startDragAndDrop(
                clipData,
                shadow,
                new LocalStateDataWrapper(
                    view,
                    new GridPosition(this.gridRow, adapterPos),
                    getItemAtAdapterPosition(adapterPos)
                ),
                0
            );
        } else {
            view.startDrag(
                clipData,
                shadow,
                new LocalStateDataWrapper(
                    view,
                    new GridPosition(this.gridRow, adapterPos),
                    getItemAtAdapterPosition(adapterPos)
                ),
                0
            );
        }
        // Returning true consumes the long press.
        return true;
    }
}
