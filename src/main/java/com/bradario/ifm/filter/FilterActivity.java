/*
 * Shows the stored filters as a grouped list and lets the user switch them. onCreate parses the
 * config's filter JSON with a Moshi list adapter, getRows flattens it into header and filter rows,
 * and the RecyclerView adapter draws those with one delegate per row type. Taps come back to
 * onClick, which changes the Filter objects in place, writes the whole list back as JSON, saves
 * the config, flags the grid for refresh and redraws the list. The rows hold the very Filter
 * objects of the filters field, so a change shows without rebuilding the rows.
 */
package com.bradario.ifm.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.App;
import com.bradario.ifm.JsonReader;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.downloads.BaseHeaderAdapterDelegate;
import com.bradario.ifm.model.Filter;
import com.bradario.ifm.model.RecyclerHeader;
import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored filters under a header per group. Tapping a filter flips it; the group's
 * "Alle markieren" entry gives every filter of its group its own new state. Each change is stored
 * at once and makes the grid rebuild its rows.
 */
public class FilterActivity extends ImmersiveSubActivity implements BaseOnClickListener<Object> {
    /**
     * The same adapter reads and writes the config's filter string, so what is stored has the
     * shape that is read.
     */
    private final JsonAdapter<List<Filter>> filterAdapter = new Moshi.Builder().build()
            .adapter(Types.newParameterizedType(List.class, Filter.class));
    /**
     * Stays the empty list when parsing yields null or throws an IOException, so the screen then
     * shows no rows.
     */
    private List<Filter> filters = new ArrayList<>();
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        try {
            List<Filter> stored = filterAdapter.fromJson(App.getConfig().getFilter());
            if (stored != null) filters = stored;
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // getRows runs only here; later taps change the Filter objects the rows already share.
        recycler.setAdapter(new FilterAdapter(getRows(), this));
    }

    /**
     * A header per group in first-seen order, each followed by that group's filters in stored
     * order, so the group's "Alle markieren" entry comes first.
     */
    private List<Object> getRows() {
        List<String> groups = new ArrayList<>();
        for (Filter filter : filters) {
            if (!groups.contains(filter.getGroup())) groups.add(filter.getGroup());
        }
        List<Object> rows = new ArrayList<>();
        for (String group : groups) {
            rows.add(new RecyclerHeader(group));
            // Each group scans the full list again, so a group's filters keep their stored order
            // even when groups interleave: with stored groups A, B, A the rows are header A, first
            // filter, third filter, header B, second filter.
            for (Filter filter : filters) {
                if (filter.getGroup().equals(group)) rows.add(filter);
            }
        }
        return rows;
    }

    @Override
    public void onClick(Object item) {
        // Any row that is not a Filter, such as a header, is ignored.
        if (!(item instanceof Filter)) return;
        Filter clicked = (Filter) item;
        // The new state is computed once from the tapped row, so for the group entry every filter
        // of the group, the entry included, gets the inverse of the entry's state: with the entry
        // off and its filters on, off, on, all four end up on.
        boolean enabled = !clicked.getEnabled();
        if (JsonReader.GROUP_ALL.equals(clicked.getKey())) {
            for (Filter filter : filters) {
                if (filter.getGroup().equals(clicked.getGroup())) filter.setEnabled(enabled);
            }
        } else {
            clicked.setEnabled(enabled);
        }
        // The JSON is set on the config before save is called, so the saved config holds the
        // change; the refresh flag is then raised for the grid.
        App.getConfig().setFilter(filterAdapter.toJson(filters));
        App.getConfig().save(this);
        App.getConfig().setNeedsRefresh(true);
        // Every row is redrawn, since a group entry can change many switches at once.
        recycler.getAdapter().notifyDataSetChanged();
    }

    private static class FilterAdapter extends BaseAdapter<Object> {
        FilterAdapter(List<Object> items, BaseOnClickListener<Object> listener) {
            // Headers and filters share one Object list; the filter delegate claims only Filter
            // rows.
            delegatesManager.addDelegate(new BaseHeaderAdapterDelegate(listener, R.layout.itemview_header));
            delegatesManager.addDelegate(new FilterAdapterDelegate(listener));
            setItems(items);
        }
    }

    private static class FilterAdapterDelegate extends AbsListItemAdapterDelegate<Filter, Object, FilterAdapterDelegate.ViewHolder> {
        private final BaseOnClickListener<Object> listener;

        FilterAdapterDelegate(BaseOnClickListener<Object> listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_filter, parent, false), listener);
        }

        @Override
        protected void onBindViewHolder(@NonNull Filter item, @NonNull ViewHolder holder) {
            holder.bindItem(item);
        }

        @Override
        protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
            // Group entries are Filter objects too, so they get a switch row like any filter.
            return item instanceof Filter;
        }

        static class ViewHolder extends BaseClickableViewHolder<Object> {
            private final TextView title;
            private final Switch switchEnable;

            ViewHolder(View itemView, BaseOnClickListener<Object> listener) {
                super(itemView, listener);
                title = itemView.findViewById(R.id.title);
                switchEnable = itemView.findViewById(R.id.switchEnable);
            }

            @Override
            protected void bind(Object item) {
                // The cast holds because only this delegate creates this holder, and it claims
                // only Filter rows.
                Filter filter = (Filter) item;
                title.setText(filter.getKey());
                // The switch only mirrors the Filter; no listener is set on it in this holder.
                switchEnable.setChecked(filter.getEnabled());
            }
        }
    }
}
