/*
 * Plays a video file from the app's internal files directory in a fullscreen window with standard
 * media controls, starting playback right after creation.
 */
package com.bradario.ifm.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradario.ifm.R;

import java.io.File;

public class VideoActivity extends AppCompatActivity {

    /**
     * The intent extra holds the video's path relative to getFilesDir().
     */
    private static final String EXTRA_VIDEO = "product";

    @BindView(R.id.video_view)
    VideoView videoView;

    public static Intent buildIntent(Context context, String uri) {
        Intent i = new Intent(context, VideoActivity.class);
        i.putExtra(EXTRA_VIDEO, uri);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);

        // ButterKnife.bind must come after setContentView so that video_view exists. A missing
        // extra gives null, and new File(dir, null) then throws NullPointerException.
        String file = getIntent().getStringExtra(EXTRA_VIDEO);
        ButterKnife.bind(this);

        File video = new File(getFilesDir(), file);
        String videoPath = video.getAbsolutePath();

        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the fullscreen window flag again when a configuration change is delivered here
        // instead of recreating the activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
