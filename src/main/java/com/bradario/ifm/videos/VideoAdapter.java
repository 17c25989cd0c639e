/*
 * List adapter that registers one VideoAdapterDelegate, which forwards item clicks to the given
 * listener, and fills it with the given videos.
 */
package com.bradario.ifm.videos;

import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;

import java.util.List;

class VideoAdapter extends BaseAdapter<VideoData> {
    public VideoAdapter(List<VideoData> videos, BaseOnClickListener<VideoData> listener) {
        delegatesManager.addDelegate(new VideoAdapterDelegate(listener));
        setItems(videos);
    }
}
