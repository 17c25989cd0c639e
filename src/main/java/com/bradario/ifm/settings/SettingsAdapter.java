/*
 * Feeds the settings rows to a RecyclerView: it registers one delegate for plain rows and one for
 * switch rows, both with the same click listener, and hands them a new list holding the given
 * items.
 */
package com.bradario.ifm.settings;

import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.model.StaffItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings rows: item type 0 plain, item type 1 with a switch.
 */
class SettingsAdapter extends BaseAdapter<Object> {

    public SettingsAdapter(List<StaffItem> items, BaseOnClickListener listener) {
        delegatesManager.addDelegate(new SettingsStaffDefaultAdapterDelegate(listener));
        delegatesManager.addDelegate(new SettingsStaffSwitchAdapterDelegate(listener));
        setItems(new ArrayList<>(items));
    }
}
