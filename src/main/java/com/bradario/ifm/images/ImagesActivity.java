/*
 * Shows a horizontally scrolling grid of the app's images whose files exist in internal storage,
 * and opens the gallery at the tapped image. onCreate binds the views, then initRecycler builds
 * the adapter from getImageData. getImageData keeps only images with a regular file on disk and
 * hides the empty message when any remain.
 */
package com.bradario.ifm.images;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends ImmersiveSubActivity implements BaseOnClickListener<ImageData> {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.emptyroom)
    TextView emptyroom;

    private App app;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_images);
        ButterKnife.bind(this);
        app = (App)getApplication();
        initRecycler();
    }

    private void initRecycler() {
        // Four spans with horizontal orientation give four rows that scroll sideways.
        recycler.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.HORIZONTAL, false));
        adapter = new ImageAdapter(getImageData(), this);
        recycler.setAdapter(adapter);
    }

    private List<ImageData> getImageData() {
        // A null list from App counts as empty, so the empty message stays visible.
        List<Image> images = app.getImages() != null ? app.getImages() : new ArrayList<>();
        List<ImageData> imageData = new ArrayList<>(getImageDataFromImages(images));
        if (imageData.size() > 0) {
            emptyroom.setVisibility(View.GONE);
        }
        return imageData;
    }

    private List<ImageData> getImageDataFromImages(List<Image> images) {
        List<ImageData> imageData = new ArrayList<>();
        File files = getFilesDir();

        for (Image image: images) {
            File imageFile = new File(files, image.getName());
            // Entries without a regular file under getFilesDir are dropped, so the adapter never
            // lists a missing file.
            if (imageFile.exists() && !imageFile.isDirectory()) {
                imageData.add(new ImageData(image.getTitle(), image.getName()));
            }
        }
        return imageData;
    }

    @Override
    public void onClick(ImageData data) {
        // Passes the adapter's whole list so the gallery can swipe through every shown image,
        // starting at the tapped file name.
        startActivity(ImageGalleryActivity.buildIntent(this, adapter.getItems(), data.getFilename()));
    }
}
