/*
 * Renders ImageData items as grid cells with a thumbnail and an optional title, inflating
 * itemview_image for each new holder. The delegate accepts every item, and each holder sends taps
 * on its cell to the listener given to the constructor.
 */
package com.bradario.ifm.images;

import android.text.TextUtils;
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

public class ImagesAdapterDelegate extends AbsListItemAdapterDelegate<ImageData, ImageData, ImagesAdapterDelegate.ViewHolder> {

    private final BaseOnClickListener<ImageData> listener;

    ImagesAdapterDelegate(BaseOnClickListener<ImageData> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the item view to itself.
        View view = inflater.inflate(R.layout.itemview_image, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ImageData item, @NonNull ViewHolder holder) {
        holder.bindItem(item);
    }

    @Override
    protected boolean isForViewType(@NonNull ImageData item, @NonNull List<ImageData> items, int position) {
        // Accepting every item makes this delegate handle all rows of ImageAdapter, which
        // registers no other delegate.
        return true;
    }

    static class ViewHolder extends BaseClickableViewHolder<ImageData> {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;

        ViewHolder(@NonNull View itemView, BaseOnClickListener<ImageData> listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(ImageData data) {
            // An empty or null title hides the text view. Both branches set visibility because a
            // recycled holder keeps the previous item's state.
            if (TextUtils.isEmpty(data.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(data.getTitle());
                title.setVisibility(View.VISIBLE);
            }
            // Loads the file by name from internal storage; fit() scales the image to the
            // ImageView's measured size and waits until the view is laid out.
            Picasso.get().load(new File(image.getContext().getFilesDir(), data.getFilename())).fit().into(image);
        }
    }
}
