/*
 * Lists the videos already stored in the app's files directory in a horizontal grid and opens one
 * on tap. getVideoData gathers product videos, then the app's videos, then the presentation
 * videos, keeping only those whose file exists. It hides the empty-state text when any remain. A
 * tap passes the item's file name to VideoActivity.
 */
package com.bradario.ifm.videos;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradario.ifm.App;
import com.bradario.ifm.R;
import com.bradario.ifm.base.BaseOnClickListener;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.base.VideoActivity;
import com.bradario.ifm.model.Product;
import com.bradario.ifm.model.ProductCell;
import com.bradario.ifm.model.ProductCellType;
import com.bradario.ifm.model.ProductVideo;
import com.bradario.ifm.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosActivity extends ImmersiveSubActivity implements BaseOnClickListener<VideoData> {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.emptyroom)
    TextView emptyroom;
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        ButterKnife.bind(this);
        app = (App) getApplication();
        initRecycler();
    }

    private void initRecycler() {
        // With horizontal orientation the span count of 4 is the number of rows, so items fill
        // each column top to bottom and the grid scrolls sideways.
        recycler.setLayoutManager(new GridLayoutManager(this, 4, OrientationHelper.HORIZONTAL, false));
        VideoAdapter adapter = new VideoAdapter(getVideoData(), this);
        recycler.setAdapter(adapter);
    }

    private List<VideoData> getVideoData() {
        List<Video> introduction = app.getVideos();
        List<Video> presentation = app.getPresentation();
        List<VideoData> data = new ArrayList<>();
        // The order of these three calls is the order in the grid; a file listed in more than one
        // source appears once per source.
        data.addAll(getProductVideos(app));
        data.addAll(getVideoDataFromVideos(introduction));
        data.addAll(getVideoDataFromVideos(presentation));

        // emptyroom keeps its layout visibility when the list is empty. The list is built once in
        // onCreate, so files that arrive later show only after the activity is created again.
        if (data.size() > 0) {
            emptyroom.setVisibility(View.GONE);
        }

        return data;
    }

    private List<VideoData> getProductVideos(App app) {
        List<VideoData> videos = new ArrayList<>();
        List<ProductCell> cells = app.getProductCells();
        File filesDir = getFilesDir();
        for (ProductCell cell : cells) {
            // Only PRODUCT cells are read. Each one's product is looked up from the cell's JSON,
            // and only a product with a video whose file exists adds an item.
            if (cell.getType() == ProductCellType.PRODUCT) {
                Product product = app.getProduct(cell.getJson());
                if (product.hasVideo()) {
                    ProductVideo video = product.getVideo();
                    if (new File(filesDir, video.getName()).exists()) {
                        videos.add(new VideoData(video.getTitle(), video.getName(), video.getThumbnail()));
                    }
                }
            }
        }
        return videos;
    }

    private List<VideoData> getVideoDataFromVideos(List<Video> videos) {
        List<VideoData> data = new ArrayList<>();
        File filesDir = getFilesDir();
        for (Video video : videos) {
            if (new File(filesDir, video.getName()).exists()) {
                data.add(new VideoData(video.getTitle(), video.getName(), video.getThumbnail()));
            }
        }
        return data;
    }

    @Override
    public void onClick(VideoData item) {
        startActivity(VideoActivity.buildIntent(this, item.getFilename()));
    }
}
