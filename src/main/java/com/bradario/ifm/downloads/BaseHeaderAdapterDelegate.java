/*
 * Draws RecyclerHeader items as header rows using a layout id the caller supplies.
 * onCreateViewHolder inflates that layout and finds its title TextView, and bind casts the item to
 * RecyclerHeader and shows its title. The cast holds because isForViewType accepts only
 * RecyclerHeader instances.
 */
package com.bradario.ifm.downloads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.RecyclerHeader;

import java.util.List;

public class BaseHeaderAdapterDelegate extends AbsListItemAdapterDelegate<Object, Object, BaseHeaderAdapterDelegate.ViewHolder> {
    private final BaseOnClickListener<Object> listener;
    private final int layout;

    public BaseHeaderAdapterDelegate(BaseOnClickListener<Object> listener, int layout) {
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
        return item instanceof RecyclerHeader;
    }

    static class ViewHolder extends BaseClickableViewHolder<Object> {
        /**
         * Looked up with findViewById, so the supplied layout must contain a view with id title;
         * otherwise title is null and bind throws.
         */
        final TextView title;

        ViewHolder(View itemView, BaseOnClickListener<Object> listener) {
            super(itemView, listener);
            this.title = itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(Object object) {
            title.setText(((RecyclerHeader) object).getTitle());
        }
    }
}
