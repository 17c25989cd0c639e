/*
 * Renders every ProductCell whose type is not IFM, inflating the other-cell layout and showing the
 * type's label and icon. The adapter's delegate manager picks it through isForViewType; the IFM
 * delegate takes the complementary case, so each ProductCell goes to exactly one of the two.
 * Clicks and long presses reach the holder's base class through the listeners passed in here.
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

public class GridCellAdapterDelegate extends AbsListItemAdapterDelegate<ProductCell, Object, GridCellAdapterDelegate.ViewHolder> {

    private final BaseOnClickListener<ProductCell> listener;
    private final View.OnLongClickListener longClickListener;
    @SuppressWarnings("unused")
    private final GridDragController gridDragController;

    public GridCellAdapterDelegate(BaseOnClickListener<ProductCell> listener,
                                   View.OnLongClickListener longClickListener,
                                   GridDragController gridDragController) {
        this.listener = listener;
        this.longClickListener = longClickListener;
        this.gridDragController = gridDragController;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.itemview_other_cell, parent, false);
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
        // An IFM cell returns false here and is left to GridIfmCellAdapterDelegate; a Pair never
        // matches.
        return item instanceof ProductCell
            && ((ProductCell) item).getType() != ProductCellType.IFM;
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
            // Fills image and title from the item view; bind reads both, so this must run before
            // any bind call.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(ProductCell product) {
            // Both text and icon come from the cell's type, so two cells of the same type look
            // identical.
            title.setText(product.getType().getLabel());
            image.setImageResource(product.getType().getIcon());
        }
    }
}
