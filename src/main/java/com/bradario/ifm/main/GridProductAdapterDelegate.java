/*
 * Renders the grid's product slots, each item a Pair of a ProductCell and its Product, showing the
 * product's name and a preview image that Picasso reads from the app's internal files directory.
 * The pair's second element may be null, in which case the holder is blanked. As with the other
 * delegates, the holder gets the click and long-click listeners, so product slots are dragged the
 * same way.
 */
package com.bradario.ifm.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseLongClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.main.dragdrop.GridDragController;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GridProductAdapterDelegate extends AbsListItemAdapterDelegate<Pair<ProductCell, Product>, Object, GridProductAdapterDelegate.ViewHolder> {

    private final BaseOnClickListener<Pair<ProductCell, Product>> listener;
    private final View.OnLongClickListener longClickListener;
    @SuppressWarnings("unused")
    private final GridDragController gridDragController;

    public GridProductAdapterDelegate(BaseOnClickListener<Pair<ProductCell, Product>> listener,
                                      View.OnLongClickListener longClickListener,
                                      GridDragController gridDragController) {
        this.listener = listener;
        this.longClickListener = longClickListener;
        this.gridDragController = gridDragController;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.itemview_product_cell, parent, false);
        return new ViewHolder(view, listener, longClickListener);
    }

    @Override
    protected void onBindViewHolder(Pair<ProductCell, Product> item,
                                    ViewHolder viewHolder) {
        viewHolder.bindItem(item);
    }

    @Override
    protected boolean isForViewType(Object item,
                                    List<Object> items,
                                    int position) {
        // Generic arguments are erased at runtime, so any Pair matches whatever it holds; bind
        // then treats first as a ProductCell and second as a Product.
        return item instanceof Pair;
    }

    static class ViewHolder extends BaseLongClickableViewHolder<Pair<ProductCell, Product>> {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View itemView,
                   BaseOnClickListener<Pair<ProductCell, Product>> listener,
                   View.OnLongClickListener longClickListener) {
            super(itemView, listener, longClickListener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Pair<ProductCell, Product> pair) {
            Product product = pair.second;
            // With no product, a reused holder drops the title and image of the one it showed.
            if (product == null) {
                title.setText(null);
                // Cancelling stops a load started for the previous product from finishing later
                // and filling this blanked image.
                Picasso.get().cancelRequest(image);
                image.setImageDrawable(null);
                return;
            }
            title.setText(product.getProductName());

            String previewImagePath = product.getPreviewImage();
            ImageView image = this.image;
            // Preview paths are relative to internal storage: a path of previews/p1.png resolves
            // to filesDir/previews/p1.png.
            File filesDir = image.getContext().getFilesDir();
            // Picasso's into replaces any earlier request on the same ImageView, and fit scales
            // the image to the view's measured size, deferring the load until the view is laid
            // out.
            Picasso.get().load(new File(filesDir, previewImagePath)).fit().into(image);
        }
    }
}
