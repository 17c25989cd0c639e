/*
 * Renders ProductCells of type IFM with their own layout, itemview_ifm_cell, kept apart from the
 * other cell types; text and icon still come from the type's label and icon. Its isForViewType is
 * the exact complement of GridCellAdapterDelegate's within ProductCell, so the two never both
 * claim an item. The holder receives the click listener and the long-click listener through its
 * base class, so these cells start drags like the rest.
 */
package com.bradario.ifm.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseLongClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.main.dragdrop.GridDragController;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellType;

import java.util.List;

public class GridIfmCellAdapterDelegate extends AbsListItemAdapterDelegate<ProductCell, Object, GridIfmCellAdapterDelegate.ViewHolder> {

    private final BaseOnClickListener<ProductCell> listener;
    private final View.OnLongClickListener longClickListener;
    @SuppressWarnings("unused")
    private final GridDragController gridDragController;

    public GridIfmCellAdapterDelegate(BaseOnClickListener<ProductCell> listener,
                                      View.OnLongClickListener longClickListener,
                                      GridDragController gridDragController) {
        this.listener = listener;
        this.longClickListener = longClickListener;
        this.gridDragController = gridDragController;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.itemview_ifm_cell, parent, false);
        return new ViewHolder(view, listener, longClickListener);
    }

    @Override
    protected void onBindViewHolder(ProductCell item, ViewHolder viewHolder) {
        viewHolder.bindItem(item);
    }

    @Override
    protected boolean isForViewType(Object item,
                                    List<Object> items,
                                    int position) {
        // Only the type tells this apart from the other-cell delegate; e.g. a ProductCell of type
        // IFM matches here and nowhere else.
        return item instanceof ProductCell
            && ((ProductCell) item).getType() == ProductCellType.IFM;
    }

    static class ViewHolder extends BaseLongClickableViewHolder<ProductCell> {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View itemView,
                   BaseOnClickListener<ProductCell> listener,
                   View.OnLongClickListener longClickListener) {
            super(itemView, listener, longClickListener);
            // Must precede any bind, since bind dereferences image and title.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(ProductCell product) {
            title.setText(product.getType().getLabel());
            image.setImageResource(product.getType().getIcon());
        }
    }
}
