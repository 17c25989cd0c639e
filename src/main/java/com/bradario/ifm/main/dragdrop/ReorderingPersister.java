package com.bradario.ifm.main.dragdrop;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.bradario.ifm.App;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellType;

import java.util.List;

/**
 * Stores the reordered row and position of the cells.
 *
 * {@link #overwriteProductPositions(List)} and {@link #overwriteProductRow(Object, int)} overwrites the respective number independently
 * So when ProductCells are reordered via drag and drop, also the rowNumbers from the dragged cells are overwritten,
 * so the reordered state persists.
 *
 * {@link #getProductRow(ProductCell)} returns the adjusted row numbers, so the cells can be sorted by adjusted row numbers.
 *
 * ROW_$ID = Integer ProductCellRow [0- 3]
 * AD_POSITION_$ID = Integer
 */
public class ReorderingPersister {

    private static final String SP_REORDERING_NAME = "com.bradario.ifm.main.dragdrop.reorderingpersister.sp.name";
    private static final String SP_ROW_PREFIX = "ROW_";
    private static final String SP_AD_POSITION_PREFIX = "AD_POSITION_";

    private SharedPreferences sharedPreferences;

    public ReorderingPersister(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_REORDERING_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Items with no extractable id are skipped without storing anything.
     */
    public void overwriteProductRow(Object data, int targetRow) {
        String id = extractId(data);
        if (id != null) {
            sharedPreferences.edit().putInt(SP_ROW_PREFIX + id, targetRow).apply();
        }
    }

    /**
     * Stores each item's list index under AD_POSITION_<id> in one editor and one apply. Skipped
     * items still use up an index: in [A, unknown, B], B is stored as 2.
     */
    public void overwriteProductPositions(List<Object> adapterItems) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int i = 0; i < adapterItems.size(); i++) {
            String id = extractId(adapterItems.get(i));
            if (id != null) {
                editor.putInt(SP_AD_POSITION_PREFIX + id, i);
            }
        }
        editor.apply();
    }

    public int getProductRow(ProductCell productCell) {
        // -1 means no stored override, so the cell's own row is used.
        int result = sharedPreferences.getInt(SP_ROW_PREFIX + getId(productCell), -1);
        if (result == -1) {
            return productCell.getRow();
        }else{
            return result;
        }
    }

    public int getProductPosition(ProductCell productCell) {
        // -1 when the cell was never reordered.
        return sharedPreferences.getInt(SP_AD_POSITION_PREFIX + getId(productCell), -1);
    }

    /**
     * Products are keyed by their JSON. Other cell types are keyed by type and current language,
     * so all cells of one non-product type share a key, and each language has separate keys.
     */
    private String getId(ProductCell productCell) {
        if (productCell == null) {
            return null;
        } else {
            if (productCell.getType() == ProductCellType.PRODUCT) {
                return productCell.getJson();
            } else {
                return String.format("%s_%s", productCell.getType().toString(), App.getConfig().getLanguageAsString());
            }
        }
    }

    private String extractId(Object object) {
        if (object instanceof ProductCell) {
            return getId((ProductCell) object);
        } else if (object instanceof Pair) {
            try {
                return getId(((Pair<ProductCell, Object>) object).first);
            } catch (ClassCastException e) {
                return null;
            }
        }
        return null;
    }
}
