/*
 * Home screen that picks one of a fixed set of remote animated backgrounds at random, downloads it
 * as raw bytes and plays it as a GIF behind a start prompt. onCreate builds the URL list, chooses
 * gifUrl, starts the download, fades in the background image and connects the start area to
 * StartEditingHelper. When the helper calls back onStartEditing, the chosen gifUrl is passed to
 * MainActivity under the "gifUrl" extra. gifPlayer stays null until the download callback decodes
 * the bytes, so every lifecycle method checks it before use.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.essential;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import maa.vaporwave_editor_glitch_vhs_trippy.MainActivity;
import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.StartEditingHelper;

import o.a.a.a.g;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomePageActivity extends AppCompatActivity implements StartEditingHelper.StartEditingListener {

    /**
     * Null until the download callback decodes a GIF; onPause, onResume and onDestroy all read it.
     */
    private GifDrawable gifPlayer;
    private GifImageView gifView;

    private TextView startText;
    /**
     * Chosen once in onCreate and passed on in onStartEditing.
     */
    private String gifUrl;
    private ArrayList<String> gifUrls = new ArrayList<>();
    private ImageView backgroundImage;
    private StartEditingHelper startEditingHelper;
    private LinearLayout startEditingLayout;

    private void initViews() {
        gifView = findViewById(maa.vaporwave_editor_glitch_vhs_trippy.R.id.gifView);
        backgroundImage = findViewById(R.id.img);
        startText = findViewById(R.id.textStart);
        startText.setTextColor(Color.BLACK);
        // If loading or applying the first font throws, the second font is used instead; the
        // fallback itself has no guard.
        try {
            startText.setTypeface(Typeface.create(FontUtils.getFont(getApplicationContext(), "Perfect DOS VGA 437 Win.ttf"), Typeface.BOLD));
        } catch (Exception e) {
            Log.d("TypeFace", "TypeFace Perfect DOS VGS is not working in this device");
            startText.setTypeface(Typeface.create(FontUtils.getFont(getApplicationContext(), "Retro Gaming.ttf"), Typeface.BOLD));
        }
        startEditingLayout = findViewById(R.id.startEditing);
        startEditingHelper = new StartEditingHelper(getApplicationContext(), HomePageActivity.this);
        // The activity is both the context and the listener here, which is how onStartEditing gets
        // called back.
        startEditingHelper.attach(HomePageActivity.this);
    }

    @Override
    public void onStartEditingIdle() {
    }

    @Override
    public void onStartEditing() {
        Intent intentEdit = new Intent(HomePageActivity.this, MainActivity.class);
        // The editor receives the same URL that is playing here, so it can work on the same
        // background.
        intentEdit.putExtra("gifUrl", gifUrl);
        startActivity(intentEdit);
    }

    private void showStartText(Animator animation) {
        startText.setVisibility(View.VISIBLE);
    }

    private void onStartEditingClicked(View view) {
        // A click only starts the helper; navigation happens later, in onStartEditing.
        startEditingHelper.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(g.b(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home_page);

        initViews();
        // Initializing gif list
        for (int i = 2; i < 82; i++) {
            if (i < 10) {
                gifUrls.add("https://plaza.one/img/backs/0" + i + ".gif");
            } else
                gifUrls.add("https://plaza.one/img/backs/" + i + ".gif");
        }

        //Selecting a random gif

        Random r = new Random();
        // With 80 entries, nextInt(80) returns 0..79, so any entry can be chosen.
        gifUrl = gifUrls.get(r.nextInt(gifUrls.size()));
        Glide.t(getApplicationContext()).d(byte[].class).R(new ColorDrawable(l.h.e.a.d(this, R.color.green_windows))).x0(gifUrl).e(com.bumptech.glide.load.n.j.d).o0(new com.bumptech.glide.q.l.c<byte[]>() {
            @Override
            public void b(final byte[] resource, com.bumptech.glide.q.m.b<? super byte[]> glideAnimation) {
                // The download can finish after the activity is gone; returning early avoids
                // touching destroyed views.
                if (HomePageActivity.this.isDestroyed())
                    return;
                try {
                    //create gif drawable from resource
                    gifPlayer = new GifDrawable(resource);
                    gifView.setImageDrawable(gifPlayer);
                    gifPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void h(Drawable placeholder) {
            }
        });


        // The start text becomes visible only after the background fade-in ends.
        YoYo.with(Techniques.FadeIn).onEnd(animation -> showStartText(animation)).playOn(backgroundImage);

        startEditingLayout.setOnClickListener(v -> onStartEditingClicked(v));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null when the download never completed, so it is only touched when it
        // exists.
        if (gifPlayer != null)
            gifPlayer.h();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the screen is hidden; onResume restarts it only when it is not
        // already playing.
        if (gifPlayer != null) {
            if (gifPlayer.isPlaying())
                gifPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gifPlayer != null) {
            if (!gifPlayer.isPlaying())
                gifPlayer.start();
        }
    }

}
