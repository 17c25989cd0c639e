/*
 * Builds the list for the media download screen. The caller's list is changed in place into this
 * order: a download-all item, then an optional image-gallery item, then the caller's videos, then
 * a delete-all item. A delegate is registered for each row kind, and the gallery delegate is added
 * only when images are given.
 */
package com.bradario.ifm.downloads;

import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;
import com.bradario.ifm.model.DownloadAllImages;
import com.bradario.ifm.model.DownloadAllItem;
import com.bradario.ifm.model.Image;

import java.util.List;

class VideoDownloadAdapter extends BaseAdapter<Object> {
    public VideoDownloadAdapter(List<Object> items, List<Image> images, BaseOnClickListener listener) {
        items.add(0, new DownloadAllItem());
        delegatesManager.addDelegate(new BaseDownloadAllAdapterDelegate(listener, R.layout.itemview_download_all,
                DownloadSizes.DOWNLOAD_SIZE_MEDIA));
        if (images != null && !images.isEmpty()) {
            // Inserted at index 1, right after the download-all item, and only for a non-null,
            // non-empty image list. Otherwise no delegate would handle such an item.
            items.add(1, new DownloadAllImages());
            delegatesManager.addDelegate(new ImageGalleryAdapterDelegate(listener, images));
        }
        delegatesManager.addDelegate(new VideoDownloadAdapterDelegate(listener));
        items.add(items.size(), new DeleteAllItem());
        delegatesManager.addDelegate(new BaseDeleteAllAdapterDelegate(listener, R.layout.itemview_delete_all));
        setItems(items);
    }
}
