/*
 * Base fragment for a download tab. It inflates a layout that holds one RecyclerView and binds it
 * with ButterKnife. On every resume it sets a vertical LinearLayoutManager and the adapter
 * returned by the subclass's getAdapter. app is assigned in onResume before initRecycler runs, so
 * getAdapter can use it. The unbinder obtained in onViewCreated is released in onDestroyView,
 * which leaves recycler null until the view is created again.
 */
package com.bradario.ifm.downloads;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.util.BGItemDecorator;

import java.util.Objects;

public abstract class BaseDownloadFragment extends Fragment implements BaseOnClickListener {
    @BindView(R.id.recycler) RecyclerView recycler;

    private Unbinder unbinder;
    App app;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_base, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireNonNull throws if the fragment is not attached to an activity.
        app = (App) Objects.requireNonNull(getActivity()).getApplication();
        initRecycler();
    }

    private void initRecycler() {
        // The decoration stays on the same RecyclerView across resumes, so it is added only once;
        // without this check each resume would add another one.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(new BGItemDecorator(Color.rgb(240, 240, 240), Color.WHITE));
        }
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recycler.setAdapter(getAdapter());
    }

    /**
     * Called on every resume; the returned adapter replaces the one currently set.
     */
    abstract RecyclerView.Adapter getAdapter();
}
