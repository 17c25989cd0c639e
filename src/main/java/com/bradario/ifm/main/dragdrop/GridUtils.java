/*
 * Shared constants for drag and drop in the grid. They cover row indexes 0 to 3 with ERROR as -1,
 * and the GridRow annotation that limits row ints to those four values during lint checks. They
 * also hold the resource ids of the four row recyclers and the three cell root layouts.
 */
package com.bradario.ifm.main.dragdrop;

import android.util.Log;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GridUtils {

    public static final int ROW_1 = 0;
    public static final int ROW_2 = 1;
    public static final int ROW_3 = 2;
    public static final int ROW_4 = 3;
    public static final int ERROR = -1;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ROW_1, ROW_2, ROW_3, ROW_4})
    public @interface GridRow {

    }
    static final int RV_ROW_1_ID = R.id.grid_row_recycler1;
    static final int RV_ROW_2_ID = R.id.grid_row_recycler2;
    static final int RV_ROW_3_ID = R.id.grid_row_recycler3;
    static final int RV_ROW_4_ID = R.id.grid_row_recycler4;
    static final int OTHER_CELL_ITEM_ROOT_ID = R.id.grid_other_cell_root;
    static final int PRODUCT_CELL_ITEM_ROOT_ID = R.id.grid_product_cell_root;
    static final int IFM_CELL_ITEM_ROOT_ID = R.id.grid_ifm_cell_root;

    private static final String TAG = "GridUtils";

    private GridUtils() {}

    /**
     * Works only for a view whose layout params are RecyclerView.LayoutParams, which means a
     * direct child of a RecyclerView. Any other kind fails the cast, is logged, and gives ERROR.
     */
    public static int extractAdapterPosition(View v) {
        RecyclerView.LayoutParams lp;
        try {
            lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        } catch (ClassCastException e) {
            Log.e(TAG, "Given adapter is not attached to a recycler view.");
            return ERROR;
        }

        int result = lp.getViewAdapterPosition();
        // NO_POSITION is returned, for example, for a view whose adapter position is not known. It
        // is reported as ERROR, so callers check for a single value.
        return result == RecyclerView.NO_POSITION ? ERROR : result;
    }
}
