/*
 * Adapter delegate that draws DeleteAllItem rows from a layout the caller supplies. isForViewType
 * selects the rows, and onCreateViewHolder inflates the layout without attaching it. The holder
 * hands clicks to the shared listener through BaseClickableViewHolder.
 */
package com.bradario.ifm.downloads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DeleteAllItem;

import java.util.List;

public class BaseDeleteAllAdapterDelegate extends AbsListItemAdapterDelegate<Object, Object, BaseDeleteAllAdapterDelegate.ViewHolder> {
    private final BaseOnClickListener<Object> listener;
    /**
     * Layout resource id, inflated once for each new holder.
     */
    private final int layout;

    public BaseDeleteAllAdapterDelegate(BaseOnClickListener<Object> listener, int layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object item, @NonNull ViewHolder viewHolder) {
        viewHolder.bindItem(item);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof DeleteAllItem;
    }

    static class ViewHolder extends BaseClickableViewHolder<Object> {
        ViewHolder(View itemView, BaseOnClickListener<Object> listener) {
            super(itemView, listener);
        }

        /**
         * Left empty because the row shows no data that depends on the item; all of its content
         * comes from the layout.
         */
        @Override
        public void bind(Object object) {
        }
    }
}
