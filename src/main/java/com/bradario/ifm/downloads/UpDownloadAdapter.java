/*
 * Builds the list for the upload and download screen. It adds a download-all item at the front of
 * the caller's list and a delete-all item at its end, modifying that list in place. It then
 * registers one delegate for each of those two rows and one for the Video entries in between.
 */
package com.bradario.ifm.downloads;

import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;
import com.bradario.ifm.model.DownloadAllItem;

import java.util.List;

class UpDownloadAdapter extends BaseAdapter<Object> {
	public UpDownloadAdapter(List<Object> items, BaseOnClickListener listener) {
		items.add(0, new DownloadAllItem());
		delegatesManager.addDelegate(new BaseDownloadAllAdapterDelegate(listener, R.layout.itemview_download_all,
				DownloadSizes.DOWNLOAD_SIZE_UP_VIDEO));
		delegatesManager.addDelegate(new VideoDownloadAdapterDelegate(listener));
		delegatesManager.addDelegate(new BaseDeleteAllAdapterDelegate(listener, R.layout.itemview_delete_all));

		items.add(items.size(), new DeleteAllItem());

		setItems(items);
	}
}
