/*
 * Lists ImageData items in a RecyclerView through a single delegate that renders every item and
 * passes taps to the given listener.
 */
package com.bradario.ifm.images;

import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;

import java.util.List;

class ImageAdapter extends BaseAdapter<ImageData> {
    ImageAdapter(List<ImageData> items, BaseOnClickListener<ImageData> onClickListener) {
        delegatesManager.addDelegate(new ImagesAdapterDelegate(onClickListener));
        setItems(items);
    }
}
