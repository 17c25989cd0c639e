/*
 * Callbacks that a drag listener drives: drag start and end, row enter and leave, hover
 * coordinates within a row, the drop, and teardown.
 */
package com.bradario.ifm.main.dragdrop;

public interface GridDragController {

    void onDragStart();

    void onDragEnd();

    void onRowEnter(@GridUtils.GridRow int grid_row);

    void onRowLeave(@GridUtils.GridRow int grid_row);

    void onHover(@GridUtils.GridRow int grid_row, float x, float y);

    void onDrop(GridPosition source, GridPosition target, Object data);

    void cleanUp();
}
