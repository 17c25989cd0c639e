/*
 * Shows one image at full size, loading it with Picasso from a file whose path, relative to the
 * app's internal files directory, arrives in the arguments.
 */
package com.bradario.ifm.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradario.ifm.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Objects;

public class ImageFullFragment extends Fragment {

    @BindView(R.id.image)
    ImageView image;

    private static final String ARGS_URL = "uri";

    /**
     * Use this factory rather than the constructor, because onViewCreated requires the arguments
     * bundle and throws when it is absent.
     */
    public static ImageFullFragment createInstance(String uri) {
        ImageFullFragment fragment = new ImageFullFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_URL, uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_full, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound after inflation and before the image field is used.
        ButterKnife.bind(this, view);

        // A missing "uri" entry yields null, and the File constructor then throws
        // NullPointerException.
        String uri = Objects.requireNonNull(getArguments()).getString(ARGS_URL, null);

        File file = new File(Objects.requireNonNull(getContext()).getFilesDir(), uri);

        Picasso.get().load(file).into(image);

    }

}
