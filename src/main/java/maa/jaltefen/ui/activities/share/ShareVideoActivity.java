/*
 * Plays a video file whose path arrives in the "path" intent extra and lets the user share it.
 * onCreate binds the views and disables sharing. When the path is non-empty and j.z returns true
 * for it, onCreate calls playVideo, which points the VideoView at the file and installs the
 * prepared, completion and error callbacks. The videoPrepared flag ties these callbacks together:
 * onVideoPrepared sets it and enables sharing, and onVideoError reads it to decide whether to
 * restart. The play button toggles pause and start, onPause pauses, onResume starts again, and
 * close or back opens MainActivity.
 */
package maa.jaltefen.ui.activities.share;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.j;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;

import maa.jaltefen.MainActivity;
import maa.jaltefen.R;
import maa.jaltefen.utils.ShareHelper;
import maa.jaltefen.utils.FontUtils;
import maa.jaltefen.utils.ActivityUtils;

import o.a.a.a.g;

/**
 * Plays a saved video and lets the user share it.
 */

public class ShareVideoActivity extends AppCompatActivity {
    private String videoPath;
    private ImageView playButton;
    private ImageButton closeButton;
    /**
     * loadingProgress is a RelativeLayout here, not a ProgressBar, matching its cast in initViews.
     */
    private RelativeLayout contentWrapper, loadingProgress;
    private FrameLayout loadingFrame;
    private LinearLayout shareButton;
    private VideoView videoView;
    /**
     * True from a successful prepare until the next error. This allows one automatic restart per
     * prepare: prepare, error, restart; if the restart fails before preparing, the handler returns
     * false and stops.
     */
    private boolean videoPrepared;

    private void initViews() {
        closeButton = (ImageButton) findViewById(R.id.closeAll);

        playButton = (ImageView) findViewById(R.id.iv_play);
        videoView = (VideoView) findViewById(R.id.videoView);
        loadingFrame = (FrameLayout) findViewById(R.id.contentLoading);
        loadingProgress = (RelativeLayout) findViewById(R.id.loadingProgress);
        shareButton = (LinearLayout) findViewById(R.id.share);

        contentWrapper = (RelativeLayout) findViewById(R.id.relativeLayoutWrapper);
        TextView shareL = (TextView) findViewById(R.id.shareLabel);

        shareL.setTypeface(FontUtils.getLabelTypeface(getApplicationContext()), 1);
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onShareClick(View view) {
        ShareHelper.shareVideo(this, videoPath);
    }

    private void onPlayPauseClick(View view) {
        // The branch follows the VideoView's live state rather than videoPrepared, so the icon
        // shows the action the next tap will perform.
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_play);
            videoView.pause();
        } else {
            playButton.setImageResource(R.drawable.ic_pause);
            videoView.start();
        }
    }

    private void onVideoPrepared(MediaPlayer mp) {
        // Sharing and the landing animation wait until the player reports that the file is
        // playable.
        videoPrepared = true;
        loadingFrame.setVisibility(View.INVISIBLE);
        shareButton.setEnabled(true);
        playLandingAnimation();
        loadingProgress.setVisibility(View.GONE);
    }

    private void onVideoCompleted(MediaPlayer mp) {
        playButton.setImageResource(R.drawable.ic_play);
        // Pausing at completion keeps the player and the icon in step, so the next tap takes the
        // start branch and playback begins again from the start.
        videoView.pause();
    }

    // Restarts playback of the same file when the player reports an error after it had prepared;
    // if it never prepared, the player's own error is shown instead
    private boolean onVideoError(String path, MediaPlayer mediaPlayer, int i, int i1) {
        if (!videoPrepared) {
            loadingProgress.setVisibility(View.GONE);
            return false;
        }
        // Cleared before the restart so that an error during that attempt reaches the not-prepared
        // branch instead of looping.
        videoPrepared = false;
        playVideo(path);
        return true;
    }

    private void playLandingAnimation() {
        YoYo.with(Techniques.Landing).playOn(contentWrapper);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(g.b(base));
    }

    public void playVideo(String path) {
        // Each call rebuilds the listeners with this path captured, so a later error restarts the
        // same file. Calling start() before preparation makes the VideoView begin once it is
        // ready.
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        videoView.setOnPreparedListener(this::onVideoPrepared);
        videoView.setOnCompletionListener(this::onVideoCompleted);
        videoView.setOnErrorListener((mediaPlayer, i, i1) -> onVideoError(path, mediaPlayer, i, i1));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ShareVideoActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareWindow(this);
        setContentView(R.layout.activity_share_video);
        initViews();
        shareButton.setEnabled(false);
        closeButton.setOnClickListener(this::onCloseClick);
        videoPath = getIntent().getStringExtra("path");
        if (videoPath != null && !videoPath.isEmpty()) {
            // Playback starts only when j.z returns true for the path; otherwise the loading views
            // remain and share stays disabled.
            if (j.z(videoPath)) {
                playVideo(this.videoPath);
            }
        }
        shareButton.setOnClickListener(this::onShareClick);
        playButton.setOnClickListener(this::onPlayPauseClick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onResume, the player is paused on every pause and started on every resume,
        // including the first resume after onCreate; neither method changes the play icon.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }
}
