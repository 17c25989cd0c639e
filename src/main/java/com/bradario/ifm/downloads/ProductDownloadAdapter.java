/*
 * Builds the product download list by wrapping the caller's items with a download-all row first
 * and a delete-all row last, each drawn by its own delegate.
 */
package com.bradario.ifm.downloads;

import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;
import com.bradario.ifm.model.DownloadAllItem;

import java.util.List;

class ProductDownloadAdapter extends BaseAdapter<Object> {

    public ProductDownloadAdapter(List<Object> items, BaseOnClickListener listener) {
        super();
        // The caller's list is modified in place: three products become five items, download-all,
        // the three products, then delete-all.
        items.add(0, new DownloadAllItem());
        delegatesManager.addDelegate(new BaseDownloadAllAdapterDelegate(listener, R.layout.itemview_download_all, DownloadSizes.DOWNLOAD_SIZE_PRODUCTS));
        delegatesManager.addDelegate(new ProductDownloadAdapterDelegate(listener));
        delegatesManager.addDelegate(new BaseDeleteAllAdapterDelegate(listener, R.layout.itemview_delete_all));
        items.add(items.size(), new DeleteAllItem());
        setItems(items);
    }
}
