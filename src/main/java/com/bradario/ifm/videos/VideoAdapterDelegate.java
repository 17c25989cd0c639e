/*
 * Creates and fills the video cells for VideoAdapter. This delegate claims every VideoData item
 * and inflates each cell from itemview_video. The ViewHolder shows the title and loads the
 * thumbnail from the app's files directory. The click listener is passed to each holder's base
 * class.
 */
package com.bradario.ifm.videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class VideoAdapterDelegate extends AbsListItemAdapterDelegate<VideoData, VideoData, VideoAdapterDelegate.ViewHolder> {
    private final BaseOnClickListener<VideoData> listener;

    public VideoAdapterDelegate(BaseOnClickListener<VideoData> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflating with the parent but attachToRoot false takes layout parameters from the
        // RecyclerView and leaves attaching the view to it.
        View li = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_video, parent, false);
        return new ViewHolder(li, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoData item, @NonNull ViewHolder holder) {
        holder.bindItem(item);
    }

    @Override
    protected boolean isForViewType(@NonNull VideoData item, @NonNull List<VideoData> items, int position) {
        // Always true, so this delegate takes every item in the list.
        return true;
    }

    static class ViewHolder extends BaseClickableViewHolder<VideoData> {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View itemView, BaseOnClickListener<VideoData> listener) {
            super(itemView, listener);
            // Sets image and title through the binding class; bind must not run before this.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(VideoData data) {
            title.setText(data.getTitle());
            Context context = image.getContext();
            // The thumbnail is a file name in the files directory. fit() waits until the ImageView
            // has a size and scales the image to it.
            Picasso.get().load(new File(context.getFilesDir(), data.getThumbnail())).fit().into(image);
        }
    }
}
