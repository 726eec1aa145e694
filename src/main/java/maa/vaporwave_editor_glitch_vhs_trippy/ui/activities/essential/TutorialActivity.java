/*
 * Tutorial screen that plays a looping video with an optional gesture hint, set up from the
 * launching intent's "title", "path", "type" and "description" extras. initViews must run before
 * loadIntentData, because loadIntentData writes into the view fields that initViews assigns.
 * Tapping the close button, the "got it" button or anywhere on the root layout finishes the
 * activity.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.ImageTextButton;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.Fonts;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import pl.droidsonroids.gif.GifImageView;

public class TutorialActivity extends AppCompatActivity {

    private ImageButton closeButton;
    private ImageTextButton gotItButton;
    private TextView titleText;
    private TextView descriptionText;
    private VideoView videoView;
    private MediaController mediaController;
    private GifImageView swipeGesture;
    private GifImageView zoomGesture;
    private RelativeLayout rootLayout;

    private void initViews() {
        closeButton = findViewById(R.id.closeAll);
        titleText = findViewById(R.id.tutorialTextView);
        videoView = findViewById(R.id.videoView);
        mediaController = new MediaController(TutorialActivity.this);
        // The controller is attached to the video but kept invisible, so no playback controls
        // appear.
        mediaController.setVisibility(View.INVISIBLE);
        swipeGesture = findViewById(R.id.swipeGesture);
        zoomGesture = findViewById(R.id.zoomGesture);
        descriptionText = findViewById(R.id.description);
        rootLayout = findViewById(R.id.root);
        gotItButton = findViewById(R.id.gotIt);
    }

    private void closeFromButton(View view) {
        finish();
    }

    private void closeFromRoot(View view) {
        finish();
    }

    private void closeFromGotIt(View view) {
        finish();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            // A missing title falls back to the Tutorial string resource.
            if (title != null) {
                titleText.setText(title);
            } else {
                titleText.setText(StringUtils.getString(R.string.Tutorial));
            }
            String videoPath = intent.getStringExtra("path");

            videoView.setVideoURI(Uri.parse(videoPath));
            String animationType = intent.getStringExtra("type");
            // The match ignores case: "effects" shows the swipe hint and "zoom" shows the zoom
            // hint. Any other non-null value leaves both hints as the layout sets them, and a
            // missing type hides both.
            if (animationType != null) {
                    if (animationType.equalsIgnoreCase("effects")) {
                        swipeGesture.setVisibility(View.VISIBLE);
                    } else if (animationType.equalsIgnoreCase("zoom")) {
                        zoomGesture.setVisibility(View.VISIBLE);
                    }
            }  else {
                swipeGesture.setVisibility(View.GONE);
                zoomGesture.setVisibility(View.GONE);
            }
            String description = intent.getStringExtra("description");
            descriptionText.setText(description);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump's wrapper lets it intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.configureSystemBars(this);
        setContentView(R.layout.activity_tutorial);
        initViews();
        closeButton.setOnClickListener(v -> closeFromButton(v));
        // The font is set before loadIntentData changes the text, so it applies to either title.
        titleText.setTypeface(Fonts.loadTahomaBoldFont(getApplicationContext()));
        loadIntentData();
        // Looping is set on the player once it is prepared, so the clip restarts each time it
        // ends.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setMediaController(mediaController);
        videoView.start();
        // The whole root layout is a tap-to-dismiss target, in addition to the two buttons.
        rootLayout.setOnClickListener(v -> closeFromRoot(v));
        gotItButton.setOnClickListener(v -> closeFromGotIt(v));
    }
}
