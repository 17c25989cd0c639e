/*
 * Builds and fills settings rows whose item type is 0, the plain rows without a switch. Holders
 * get the click listener passed to the constructor; on bind they show the item's title and, by
 * item id, a subtitle and a visibility taken from the global config. Row 3's subtitle is read from
 * config at bind time, so after a server change notifyDataSetChanged shows the new name without
 * new items.
 */
package com.bradario.ifm.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.StaffItem;

import java.util.List;

public class SettingsStaffDefaultAdapterDelegate
        extends AbsListItemAdapterDelegate<StaffItem, Object, SettingsStaffDefaultAdapterDelegate.ViewHolder> {

    private final BaseOnClickListener<StaffItem> listener;

    public SettingsStaffDefaultAdapterDelegate(BaseOnClickListener<StaffItem> listener) {

        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_settings_item_default, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull StaffItem item,
                                    @NonNull ViewHolder holder) {

        holder.bindItem(item);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item,
                                    @NonNull List<Object> items,
                                    int position) {

        // Every list item must be a StaffItem: the cast throws for any other object before the
        // type is tested.
        return ((StaffItem) item).getItemType() == 0;
    }

    static class ViewHolder extends BaseClickableViewHolder<StaffItem> {

        @BindView(R.id.layoutEntry)
        LinearLayout layout;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;

        ViewHolder(@NonNull View itemView, @NonNull BaseOnClickListener<StaffItem> listener) {

            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(@NonNull StaffItem item) {

            title.setText(item.getTitle());
            // Only ids 1, 3 and 5 are handled; any other id keeps the subtitle and visibility this
            // holder last showed.
            switch (item.getItemId()) {
                case 1:
                    subtitle.setText(item.getSubtitle());
                    // INVISIBLE hides the row outside staff mode but keeps its height in the list.
                    layout.setVisibility(App.getConfig().isStaffMode() ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 3:
                    // The selected index must lie inside the server array or the lookup throws;
                    // with servers {"A", "B"} and index 1 the subtitle is "B".
                    String server = App.getConfig().getServers()[App.getConfig().getSelectedServer()];
                    subtitle.setText(server);
                    layout.setVisibility(App.getConfig().isStaffMode() ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 5:
                    subtitle.setText(item.getSubtitle());
                    // The password row is shown only while the download is not locked.
                    layout.setVisibility(App.getConfig().isDownloadLocked() ? View.INVISIBLE : View.VISIBLE);
                    break;
            }
        }
    }
}
