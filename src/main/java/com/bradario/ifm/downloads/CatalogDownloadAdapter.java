/*
 * Builds the row list for the catalog download tab by putting a DownloadAllItem before the
 * caller's items and a DeleteAllItem after them. It registers one delegate per row type:
 * download-all, header, PDF and delete-all. The caller's list is modified in place and then handed
 * to setItems.
 */
package com.bradario.ifm.downloads;

import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;
import com.bradario.ifm.model.DownloadAllItem;

import java.util.List;

class CatalogDownloadAdapter extends BaseAdapter<Object> {

    public CatalogDownloadAdapter(List<Object> items, BaseOnClickListener listener) {
        //-----Add DownloadAllItem to first position-----
        items.add(0, new DownloadAllItem());
        // The download-all row shows the size DownloadSizes.DOWNLOAD_SIZE_DOCUMENTS.
        delegatesManager.addDelegate(new BaseDownloadAllAdapterDelegate(listener, R.layout.itemview_download_all, DownloadSizes.DOWNLOAD_SIZE_DOCUMENTS));
        //-----Add Header delegate-----

		delegatesManager.addDelegate(new BaseHeaderAdapterDelegate(listener, R.layout.itemview_header));

        //-----Add delegates-----
		delegatesManager.addDelegate(new CatalogDownloadAdapterDelegate(listener));

        //-----Add DeleteAllItem to last position-----
		delegatesManager.addDelegate(new BaseDeleteAllAdapterDelegate(listener, R.layout.itemview_delete_all));
        items.add(items.size(), new DeleteAllItem());
		setItems(items);
    }
}
