/*
 * Shows a local HTML page in a full-screen WebView and lets the page's script ask for a video by
 * name through alert(). The chrome client stores the pending JsResult in currentResult, and
 * checkDownload answers it in one of three ways. It confirms if the file is already in the files
 * directory, cancels if no presentation video has that name, and otherwise asks the user whether
 * to download. Accepting shows a progress dialog and passes this activity, a SyncCallback, to
 * MediaSync; the done, failed and progress methods update that dialog and settle the same
 * JsResult. Only one alert is tracked at a time, because each new alert overwrites currentResult.
 */
package com.bradario.ifm.up;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.bradario.ifm.App;
import com.bradario.ifm.AppConfig;
import com.bradario.ifm.R;
import com.bradario.ifm.api.MediaSync;
import com.bradario.ifm.base.ImmersiveSubActivity;
import com.bradario.ifm.model.Video;
import com.bradario.ifm.util.DownloadHelper;
import com.bradario.ifm.util.ImmersiveHelper;

import java.io.File;
import java.util.List;

public class UpActivity extends ImmersiveSubActivity implements DownloadHelper.SyncCallback {
    /**
     * The alert the page is waiting on. Every path through checkDownload and the sync callbacks
     * ends in confirm or cancel on it, which lets the page's alert() call return.
     */
    private JsResult currentResult;
    private ProgressDialog progress;

    /**
     * Treats the alert's message as a video file name instead of showing it. Returning true means
     * no built-in alert box appears, so the result must be settled later by checkDownload or the
     * sync callbacks.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
            currentResult = result;
            checkDownload(message);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status and navigation bars with the plain immersive flag, unlike the sticky
        // flag set that ImmersiveHelper gives the download prompt.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        WebView webview = new WebView(this);
        WebSettings settings = webview.getSettings();
        // JavaScript must be on, because the page's alert() calls drive every download prompt.
        settings.setJavaScriptEnabled(true);

        webview.setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webview.setWebViewClient(new WebViewClient());

        setContentView(webview);

        // Only the English language setting picks 1-home-en.html; any other value loads
        // 1-home.html. Both are read from the files directory, so they must already be there.
        String homeFile = App.getConfig().getLanguage() == AppConfig.LANGUAGE_EN ? "1-home-en.html" : "1-home.html";

        String url = new File(getFilesDir(), homeFile).getAbsolutePath();
        setTitle(R.string.lable_up);
        webview.loadUrl("file://" + url);
    }

    private void checkDownload(String videoname) {
        // A name already present in the files directory is confirmed at once, with no prompt.
        if (new File(getFilesDir(), videoname).exists()) {
            currentResult.confirm();
            return;
        }

        List<Video> videos = ((App) getApplication()).getPresentation();
        Video targetvideo = null;
        // There is no break, so with duplicate names the last matching video wins. A name that
        // matches nothing leaves targetvideo null and cancels the alert.
        for (Video video : videos) {
            if (video.getName().equals(videoname)) {
                targetvideo = video;
            }
        }

        if (targetvideo == null) {
            currentResult.cancel();
            return;
        }

        AlertDialog dialog = ImmersiveHelper.setImmersiveDialog(new AlertDialog.Builder(this).create(), this);
        dialog.setMessage(getString(R.string.should_download_video));
        dialog.setTitle(R.string.lable_download);
        Video finalTargetvideo = targetvideo;
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.lable_download), (dialog1, which) -> downloadVideo(finalTargetvideo));

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog12, which) -> currentResult.cancel());
        // Back or a tap outside declines too, so the page does not wait forever.
        dialog.setOnCancelListener(dialog13 -> currentResult.cancel());

        dialog.show();
    }

    private void downloadVideo(Video video) {
        progress = new ProgressDialog(this);
        // The window is made not focusable before show so that showing it leaves the hidden system
        // bars alone. The activity's UI flags are then copied onto the dialog and focus is allowed
        // again, the same sequence ImmersiveHelper uses.
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format hides the current/max text and leaves only the percentage.
        progress.setProgressNumberFormat(null);
        progress.setTitle(getString(R.string.downloading));
        progress.setMessage(getString(R.string.loading_video));
        // Not cancelable, so only onSyncDone or onSyncFailed dismisses it and settles the page's
        // alert.
        progress.setCancelable(false);
        progress.setIndeterminate(false);
        progress.show();
        progress.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
        progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        MediaSync.getInstance().syncFile(this, getFilesDir(), video);
    }

    @Override
    public void onSyncDone() {
        // Posted to the UI thread so the callback works from whichever thread delivers it. The
        // dialog is dismissed before confirm releases the page's waiting alert.
        runOnUiThread(() -> {
            progress.dismiss();
            currentResult.confirm();
        });
    }

    @Override
    public void onSyncFailed() {
        runOnUiThread(() -> {
            progress.dismiss();
            currentResult.cancel();
        });
    }

    /**
     * State text is not shown here; only the percentage reaches the dialog.
     */
    @Override
    public void onSyncState(String state) {
    }

    @Override
    public void onSyncState(String state, String details) {
    }

    @Override
    public void onUpdateProgress(int percent) {
        // Posted to the UI thread because the ProgressDialog may only be changed there.
        runOnUiThread(() -> progress.setProgress(percent));
    }
}
