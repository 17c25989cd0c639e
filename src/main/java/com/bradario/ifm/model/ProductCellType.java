package com.bradario.ifm.model;

import com.bradario.ifm.R;

/**
 * Enum type for the various type of {@link ProductCell} object.
 */
public enum ProductCellType {
    PRODUCT,
    IFM,
    DOWNLOAD,
    INFO,
    PDF,
    WEB,
    VIDEO,
    UP,
    NEWS,
    FILTER,
    GALLERY;

    /**
     * Returns the label string resource id for the item
     *
     * @return the label id, or 0 if the type has none
     */
    public int getLabel() {
        // Most resource names are spelled "lable", but GALLERY uses "label". Each must match its
        // resource name exactly.
        switch (this) {
            case IFM: return R.string.lable_ifm;
            case DOWNLOAD: return R.string.lable_download;
            case INFO: return R.string.lable_info;
            case PDF: return R.string.lable_pdf;
            case WEB: return R.string.lable_web;
            case VIDEO: return R.string.lable_video;
            case UP: return R.string.lable_up;
            case NEWS: return R.string.lable_news;
            case FILTER: return R.string.lable_filter;
            case GALLERY: return R.string.label_gallery;
            // default is grouped with PRODUCT, so any type not listed above also returns 0.
            default:
            // 0 is never a valid Android resource id, so callers can use it to mean "no label".
            case PRODUCT: return 0;
        }
    }

    /**
     * Returns the drawable resource id for the icon of the item
     *
     * @return the icon id, or 0 if the type has none
     */
    public int getIcon() {
        // Keep this switch in step with getLabel when adding a type. Any type not listed falls
        // through to 0.
        switch (this) {
            case IFM: return R.drawable.ic_ifm;
            case DOWNLOAD: return R.drawable.ic_grid_download;
            case INFO: return R.drawable.ic_grid_settings;
            case PDF: return R.drawable.ic_grid_documents;
            case WEB: return R.drawable.ic_grid_world;
            case VIDEO: return R.drawable.ic_grid_videos;
            case UP: return R.drawable.ic_grid_presentation;
            case NEWS: return R.drawable.ic_grid_news;
            case FILTER: return R.drawable.ic_grid_filter;
            case GALLERY: return R.drawable.ic_icons8_image_gallery;
            default:
            // 0 means no icon. PRODUCT cells show their product instead of a built-in icon.
            case PRODUCT: return 0;
        }
    }
}
