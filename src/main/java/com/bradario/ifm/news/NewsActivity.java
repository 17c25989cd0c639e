/*
 * Lists the app's news entries in a RecyclerView. onCreate takes the list from the App instance,
 * copies it, hides the empty notice when there is at least one entry and hands the copy to an
 * adapter. That adapter has a single delegate, which takes every row and binds title and text into
 * a view holder made without a click listener.
 */
package com.bradario.ifm.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseAdapter;
import com.bradario.ifm.base.BaseClickableViewHolder;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.model.News;
import com.hannesdorfmann.adapterdelegates2.AbsListItemAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of the current language, in the order of the news file.
 */
public class NewsActivity extends ImmersiveSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // A missing or unreadable news file gives null, shown like an empty list.
        List<News> news = ((App) getApplication()).getNewsList();
        // The adapter gets a new list, not the list object App returns.
        List<News> items = news != null ? new ArrayList<>(news) : new ArrayList<>();
        // Only hiding is done here: with no entries the notice keeps whatever visibility the
        // layout gives it.
        if (!items.isEmpty()) {
            findViewById(R.id.emptyroom).setVisibility(View.GONE);
        }

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler.setAdapter(new NewsAdapter(items));
    }

    private static class NewsAdapter extends BaseAdapter<News> {
        NewsAdapter(List<News> items) {
            delegatesManager.addDelegate(new NewsAdapterDelegate());
            setItems(items);
        }
    }

    private static class NewsAdapterDelegate extends AbsListItemAdapterDelegate<News, News, NewsAdapterDelegate.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_news, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull News item, @NonNull ViewHolder holder) {
            holder.bindItem(item);
        }

        @Override
        protected boolean isForViewType(@NonNull News item, @NonNull List<News> items, int position) {
            // Every row is a News, so this one delegate takes all positions.
            return true;
        }

        static class ViewHolder extends BaseClickableViewHolder<News> {
            private final TextView title;
            private final TextView text;

            ViewHolder(View itemView) {
                // No listener is passed, as the screen has no action for a news row.
                super(itemView, null);
                title = itemView.findViewById(R.id.title);
                text = itemView.findViewById(R.id.text);
            }

            @Override
            protected void bind(News news) {
                title.setText(news.getTitle());
                text.setText(news.getText());
            }
        }
    }
}
