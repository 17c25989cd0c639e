/*
 * Pairs a row index with an adapter position in that row's recycler. DragListener uses -1 as the
 * position when the drop falls on the row itself.
 */
package com.bradario.ifm.main.dragdrop;

public class GridPosition {

    private int gridRow;
    private int adapterPosition;

    public GridPosition(int gridRow, int adapterPosition) {
        this.gridRow = gridRow;
        this.adapterPosition = adapterPosition;
    }

    public int getGridRow() {
        return gridRow;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
