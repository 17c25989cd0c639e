/*
 * Draws the DownloadAllItem row with a size string that is fixed at construction. Every holder
 * receives the same dlSize and listener. onBindViewHolder passes the item to the holder, and the
 * holder's bind writes dlSize into the bound TextView. Rows are chosen by item type alone, so
 * every DownloadAllItem in the list gets this view.
 */
package com.bradario.ifm.downloads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.DownloadAllItem;

import java.util.List;

public class BaseDownloadAllAdapterDelegate extends AbsListItemAdapterDelegate<Object, Object, BaseDownloadAllAdapterDelegate.ViewHolder> {
    private final BaseOnClickListener<Object> listener;
    private final int layout;
    /**
     * Text for the total download size, supplied by the caller and not computed here.
     */
    private final String dlSize;

    public BaseDownloadAllAdapterDelegate(BaseOnClickListener<Object> listener, int layout, String dlSize) {
        this.listener = listener;
        this.layout = layout;
        this.dlSize = dlSize;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(view, listener, dlSize);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object item, @NonNull ViewHolder viewHolder) {
        viewHolder.bindItem(item);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof DownloadAllItem;
    }

    static class ViewHolder extends BaseClickableViewHolder<Object> {
        @BindView(R.id.download_all_size) TextView downloadSizeTv;
        final String dlSize;

        ViewHolder(View itemView, BaseOnClickListener<Object> listener, String dlSize) {
            super(itemView, listener);
            this.dlSize = dlSize;
            // Binding happens in the constructor, before any bind call, because bind dereferences
            // downloadSizeTv.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object object) {
            downloadSizeTv.setText(dlSize);
        }
    }
}
