/*
 * Builds and fills settings rows whose item type is 1, the rows with a switch. Created holders get
 * the click listener passed to the constructor; on bind the holder writes title and subtitle from
 * the item, then takes visibility and the switch position from the global config, not from the
 * item. Because of that, notifyDataSetChanged after a config change refreshes the switches without
 * new items.
 */
package com.bradario.ifm.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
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

public class SettingsStaffSwitchAdapterDelegate
        extends AbsListItemAdapterDelegate<StaffItem, Object, SettingsStaffSwitchAdapterDelegate.ViewHolder> {

    private final BaseOnClickListener<StaffItem> listener;

    public SettingsStaffSwitchAdapterDelegate(BaseOnClickListener<StaffItem> listener) {

        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_settings_item_switch, parent, false);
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

        // Every item in the list must be a StaffItem; the cast throws for any other object before
        // the type is tested.
        return ((StaffItem) item).getItemType() == 1;
    }

    static class ViewHolder extends BaseClickableViewHolder<StaffItem> {

        @BindView(R.id.layoutEntry)
        LinearLayout layout;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.switchEnable)
        Switch switchEnable;

        ViewHolder(@NonNull View itemView, @NonNull BaseOnClickListener<StaffItem> listener) {

            super(itemView, listener);
            // super gets the listener first; bind then fills the four fields through the matching
            // view binding, so they are set before any bind call.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(@NonNull StaffItem item) {

            title.setText(item.getTitle());
            subtitle.setText(item.getSubtitle());

            // Rows 2 and 4 show only in staff mode and are made INVISIBLE, keeping their height,
            // when it is off; ids outside 0, 2 and 4 keep the visibility and switch state of the
            // last item bound into this holder.
            switch (item.getItemId()) {
                case 2:
                    layout.setVisibility(App.getConfig().isStaffMode() ? View.VISIBLE : View.INVISIBLE);
                    switchEnable.setChecked(App.getConfig().isOfflineMode());
                    break;
                case 4:
                    layout.setVisibility(App.getConfig().isStaffMode() ? View.VISIBLE : View.INVISIBLE);
                    switchEnable.setChecked(App.getConfig().isDownloadLocked());
                    break;
                // Row 0 toggles staff mode itself, so it is always shown, also in a holder that
                // showed a hidden row before.
                case 0:
                    layout.setVisibility(View.VISIBLE);
                    switchEnable.setChecked(App.getConfig().isStaffMode());
                    break;
            }
        }
    }
}
