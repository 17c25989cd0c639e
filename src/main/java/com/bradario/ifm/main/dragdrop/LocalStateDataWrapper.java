/*
 * Carries a drag's view, its starting GridPosition and the adapter item to the drop.
 * DragListener.onDropEvent reads these back through getLocalState.
 */
package com.bradario.ifm.main.dragdrop;

import android.view.View;

/**
 * Helper Class to pass additional data to be accessible in DragEvent.getLocalState()
 */
public class LocalStateDataWrapper {

    private View view;
    private GridPosition sourcePosition;
    private Object data;

    public LocalStateDataWrapper(View view, GridPosition sourcePosition, Object data) {
        this.view = view;
        this.sourcePosition = sourcePosition;
        this.data = data;
    }

    public View getView() {
        return view;
    }

    public GridPosition getSourcePosition() {
        return sourcePosition;
    }

    public Object getData() {
        return data;
    }
}
