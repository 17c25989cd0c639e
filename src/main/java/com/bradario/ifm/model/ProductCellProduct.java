package com.bradario.ifm.model;

/**
 * Wrapper class to hold a {@link ProductCell} and the corresponding {@link Product}
 */
public class ProductCellProduct {

    /** The corresponding {@link ProductCell} */
    private ProductCell productCell;
    /** The corresponding {@link Product}. Can be null. */
    private Product product;
    /**
     * An overwritten index for the given {@link ProductCell}. The index property inside the
     * {@link ProductCell} will remain untouched.
     */
    private int overwrittenIndex = -1;

    /**
     * Instantiates a new Product cell product.
     *
     * @param productCell   the product cell
     * @param overwrittenIndex the index
     */
    public ProductCellProduct(ProductCell productCell, int overwrittenIndex) {
        // The product stays null until setProduct is called.
        this.productCell = productCell;
        // Both constructors set this, so the -1 field default never lasts past construction.
        this.overwrittenIndex = overwrittenIndex;
    }

    /**
     * Instantiates a new Product cell product.
     *
     * @param productCell the product cell
     * @param product     the product
     * @param overwrittenIndex the index
     */
    public ProductCellProduct(ProductCell productCell, Product product, int overwrittenIndex) {
        this.productCell = productCell;
        // The product may be null here, as the field comment says.
        this.product = product;
        this.overwrittenIndex = overwrittenIndex;
    }

    /**
     * Getter for the {@link ProductCell}
     *
     * @return the product cell
     */
    public ProductCell getProductCell() {
        return productCell;
    }

    /**
     * Getter for the {@link Product}
     *
     * @return the product
     */
    public Product getProduct() {
        return product;
    }

    /**
     * Optional method to set the {@link Product}
     *
     * @param product the product
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Getter for the overwritten index
     *
     * @return the overwritten index
     */
    public int getOverwrittenIndex() {
        return overwrittenIndex;
    }

    /**
     * Setter for the overwritten index
     *
     * @param overwrittenIndex the overwritten index
     */
    public void setOverwrittenIndex(int overwrittenIndex) {
        // Only this value changes; the index stored in the ProductCell itself is left as it is.
        this.overwrittenIndex = overwrittenIndex;
    }
}
