/*
 * Sorts ProductCellProduct entries. Null entries go last, and after them entries that have no
 * ProductCell. An overwritten index of -1 means none is set, and entries that have one come first,
 * ordered by it. Entries without one follow, ordered by their cell's own index.
 */
package com.bradario.ifm.main.dragdrop;

import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellProduct;

import java.util.Comparator;

public class ProductCellComparator implements Comparator<ProductCellProduct> {

    @Override
    public int compare(ProductCellProduct productCellProduct1, ProductCellProduct productCellProduct2) {
        // Two nulls are equal. Returning 1 when only the first is null puts nulls after everything
        // else.
        if (productCellProduct1 == null && productCellProduct2 == null) {
            return 0;
        } else if (productCellProduct1 == null) {
            return 1;
        } else if (productCellProduct2 == null) {
            return -1;
        } else {
            ProductCell productCell1 = productCellProduct1.getProductCell();
            ProductCell productCell2 = productCellProduct2.getProductCell();
            if (productCell1 == null && productCell2 == null) {
                return 0;
            } else if (productCell1 == null) {
                return 1;
            } else if (productCell2 == null) {
                return -1;
            } else {
                // Example: overwritten indexes 3 and -1 give -1, so the first entry sorts earlier.
                // If both are -1 with cell indexes 5 and 2, the result is positive and the second
                // entry sorts first.
                if (productCellProduct1.getOverwrittenIndex() == -1
                        && productCellProduct2.getOverwrittenIndex() == -1) {
                    return Integer.compare(productCell1.getIndex(), productCell2.getIndex());
                } else {

                    if (productCellProduct1.getOverwrittenIndex() == -1) {
                        return 1;
                    } else if (productCellProduct2.getOverwrittenIndex() == -1) {
                        return -1;
                    } else {
                        return Integer.compare(productCellProduct1.getOverwrittenIndex(), productCellProduct2.getOverwrittenIndex());
                    }
                }
            }
        }
    }
}
