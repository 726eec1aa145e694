/*
 * Lets the user place a loaded image under a chosen frame overlay and save the combined view. The
 * "path" extra is loaded into a bitmap, which then fills the movable source view and the frame
 * list. Tapping a list entry loads that frame into the overlay image, and the toggle switches the
 * list between the bundled frame URLs and user frames stored in preferences under "myframes". The
 * add button starts another activity with request code 888, and its returned "FrameByUser" path
 * becomes the overlay. Saving captures the fixed-aspect layout, writes it to a file inside an
 * emitter callback, and on success returns the written path in the same "FrameByUser" extra before
 * finishing.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.x;
import com.bumptech.glide.j;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.aspectRatio.FixedAspectRatioRelativeLayout;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview.MovableImageView;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.BitmapUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FileStorage;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontListAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.LayoutManagers;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.PreferenceStore;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.adapters.FrameAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FrameUrls;

import n.d.a.a.d;

import o.a.a.a.g;

/**
 * Every view field is filled once in initViews; the remaining fields are state that the load
 * callback, click handlers and save task read and change.
 */
public class FrameMakerActivity extends AppCompatActivity {

    private ImageButton closeButton;
    private ImageView saveButton;
    private ImageView frameImage;
    private ImageView frameIcon;
    private FrameLayout contentLoading;
    private RelativeLayout wrapperLayout;
    private FixedAspectRatioRelativeLayout fixedAspectLayout;
    /**
     * Holds the user's image; its scale type changes from CENTER_CROP to FIT_CENTER when the first
     * frame is applied.
     */
    private MovableImageView frameSource;//frame source
    private LinearLayout frameConfig;
    private LinearLayout addFrame;
    private LinearLayout myFrames;
    private TextView myFrameText;
    private TextView noFrameText;
    private RelativeLayout framesLayout;
    private RecyclerView frameRecycler;
    private ProgressBar progressLoading;
    /**
     * Stays null until the image load callback runs; it is then passed to every FrameAdapter and
     * to each fitToFrame call.
     */
    private Bitmap sourceBitmap;
    private FrameAdapter frameAdapter;
    private PreferenceStore preferences;
    /**
     * Read from the "zoomState" preference in initViews and set together with that preference in
     * showZoomTutorial, so later frame selections skip the tutorial.
     */
    private boolean zoomTutorialShown;
    /**
     * False means the bundled frames are listed; onMyFramesClick flips it, and onActivityResult
     * resets it before simulating a click.
     */
    private boolean showingUserFrames = false;
    private boolean frameSelected;
    /**
     * onUserFrameClick indexes this list by adapter position, so it must be the same list the
     * current adapter was built from.
     */
    private ArrayList<String> userFrames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.prepareActivity(this);
        setContentView(R.layout.activity_frame_maker);

        // Must run before the load and the listeners below, because both use the fields it fills.
        initViews();

        String path = getIntent().getStringExtra("path");
        // With a missing or empty path none of the callback's setup runs, so sourceBitmap stays
        // null.
        if (path != null && !path.isEmpty()) {
            com.bumptech.glide.b.u(this)
                    .f()
                    .x0(path)
                    .o0(new com.bumptech.glide.q.l.c<Bitmap>() {
                        @Override
                        public void b(Bitmap bitmap, com.bumptech.glide.q.m.b<? super Bitmap> transition) {
                            // Stored first because setupFrameSource and showAppFrames both pass
                            // sourceBitmap on.
                            sourceBitmap = bitmap;
                            frameSource.setImageBitmap(sourceBitmap);
                            progressLoading.setVisibility(View.GONE);
                            wrapperLayout.setVisibility(View.VISIBLE);
                            setupFrameSource();
                            showAppFrames();
                            frameConfig.setVisibility(View.VISIBLE);
                            // Resets the toggle to its app-frames state, so the label offers the
                            // user's frames and the next tap lists them.
                            showingUserFrames = false;
                            frameIcon.setImageResource(R.drawable.ic_user_frame);
                            myFrameText.setText(x.c(R.string.my_frames));
                            animateWrapper();
                        }

                        @Override
                        public void h(Drawable d) {

                        }
                    });
        }

        // Listeners are attached right away, without waiting for the image load to finish.
        addFrame.setOnClickListener(view -> onAddFrameClick(view));
        myFrames.setOnClickListener(view -> onMyFramesClick(view));
        closeButton.setOnClickListener(view -> onCloseClick(view));
        saveButton.setOnClickListener(view -> onSaveClick(view));
    }

    /**
     * Animate Image View Source
     */
    private void animateWrapper() {
        YoYo.with(Techniques.Landing).playOn(wrapperLayout);
    }

    /**
     * Set Frames View
     */
    private void showAppFrames() {
        // A fresh list is built on each call and captured by the click lambda, so onAppFrameClick
        // indexes exactly the list this adapter shows.
        ArrayList<String> frames = new ArrayList<>();
        frames.clear();
        frames.addAll(Arrays.asList(FrameUrls.FRAMES));
        frameAdapter = new FrameAdapter(sourceBitmap, getApplicationContext(), frames, (path, position) -> onAppFrameClick(frames, path, position));
        frameRecycler.setAdapter(frameAdapter);
        framesLayout.setVisibility(View.VISIBLE);

        // The overlay view is made visible here so that a chosen frame can be seen above the
        // source.
        frameImage.setVisibility(View.VISIBLE);
        if (frameConfig.getVisibility() != View.VISIBLE)
            frameConfig.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the frames saved by the user, newest first, or a hint when there are none.
     */
    private void showUserFrames() {
        // Rebuilt from preferences on every call, so frames stored since the last call appear.
        userFrames = new ArrayList<>();
        userFrames.clear();
        userFrames.addAll(preferences.getStringList("myframes"));
        // Reversing puts the last stored entry first: a stored [a, b, c] is shown as [c, b, a],
        // and position 0 maps to c.
        Collections.reverse(userFrames);
        if (userFrames.size() > 0) {
            frameAdapter = new FrameAdapter(sourceBitmap, getApplicationContext(), userFrames, (path, position) -> onUserFrameClick(path, position));
            frameRecycler.setAdapter(frameAdapter);
            framesLayout.setVisibility(View.VISIBLE);
            noFrameText.setVisibility(View.GONE);
        } else {
            // With no stored frames, only the hint is shown; the list becomes INVISIBLE, keeping
            // its space, and frameAdapter keeps the previous adapter.
            noFrameText.setVisibility(View.VISIBLE);
            framesLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set Layer Settings
     */
    private void setupFrameSource() {
        // The movable setup runs before fitting, so the fit is applied to the already configured
        // view.
        LayoutManagers.setupMovableImage(frameSource);
        LayoutManagers.fitToFrame(getApplicationContext(), sourceBitmap, frameSource, frameImage);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(g.b(base));
    }

    /**
     * Only the class of the passed instance is used to build the explicit intent; request code 888
     * must match the check in onActivityResult.
     */
    private void openForResult(Activity selectedImage) {
        Intent i = new Intent(this, selectedImage.getClass());
        i.putExtra("nothing", "nothing");
        i.putExtra("IMG_SIZE", 1500);
        startActivityForResult(i, 888);
    }

    /**
     * Loads the frame created by the user and switches to the user's frames.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is only logged and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 888) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        // The extra is cast to String, so a value of another type under
                        // "FrameByUser" would throw here.
                        String path = (String) data.getExtras().get("FrameByUser");

                        ((j) ((j) com.bumptech.glide.b.u(this)
                                .f()
                                .x0(path)
                                .a0(true))
                                .e(com.bumptech.glide.load.n.j.b))
                                .r0(frameImage);
                        // Setting false before performClick makes onMyFramesClick take its
                        // user-frames branch. Because that list is reversed, position 0 is the
                        // last stored entry, which setSelectedPosition(0) then marks.
                        showingUserFrames = false;
                        myFrames.performClick();
                        LayoutManagers.fitToFrame(getApplicationContext(), sourceBitmap, frameSource, frameImage);
                        // Null if no list has been built yet; if the user list is empty, this is
                        // still the adapter of the previous list.
                        if (frameAdapter != null) {
                            frameAdapter.setSelectedPosition(0);
                        }
                    }
                }
            }
        } else {
            Log.d("VAPORGRAM", "The back button pressed");
        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.closeAll);
        saveButton = findViewById(R.id.save);
        // Hidden at start; only onAppFrameClick makes it visible again.
        saveButton.setVisibility(View.GONE);
        frameImage = findViewById(R.id.frameImage);
        frameIcon = findViewById(R.id.frameIcon);
        contentLoading = findViewById(R.id.contentLoading);
        wrapperLayout = findViewById(R.id.relativeLayoutWrapper);
        fixedAspectLayout = findViewById(R.id.fixedAspect);
        frameSource = findViewById(R.id.frameSource);
        frameConfig = (LinearLayout) findViewById(R.id.frameConfig);
        addFrame = findViewById(R.id.addFrame);
        myFrames = findViewById(R.id.myFrames);
        myFrameText = findViewById(R.id.myFrameText);
        noFrameText = findViewById(R.id.noFrame);
        framesLayout = findViewById(R.id.framesLayout);
        frameRecycler = findViewById(R.id.frameRecycler);
        frameRecycler.setHasFixedSize(true);
        frameRecycler.setLayoutManager(LayoutManagers.createLayoutManager(getApplicationContext()));
        progressLoading = findViewById(R.id.progressLoading);
        preferences = new PreferenceStore(getApplicationContext());
        // Read once and cached in a field; showZoomTutorial updates both the field and the
        // preference.
        zoomTutorialShown = preferences.getBoolean("zoomState");
    }

    /**
     * The frame is taken from res by position, so res must be the list the adapter was built with.
     */
    private void onAppFrameClick(ArrayList<String> res, String path, int position) {
        ((j) com.bumptech.glide.b.u(this)
                .f()
                .x0(res.get(position))
                .e(com.bumptech.glide.load.n.j.a_4))
                .o0(new com.bumptech.glide.q.l.c<Bitmap>() {
                    @Override
                    public void b(Bitmap resource, com.bumptech.glide.q.m.b<? super Bitmap> transition) {
                        frameImage.setImageBitmap(resource);
                        frameSelected = true;
                        // The save button appears only after a bundled frame has been applied.
                        if (saveButton.getVisibility() != View.VISIBLE) {
                            saveButton.setVisibility(View.VISIBLE);
                        }
                        // Only the first frame switches CENTER_CROP to FIT_CENTER and refits;
                        // later taps find FIT_CENTER and skip refitting.
                        if (frameSource.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                            frameSource.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            LayoutManagers.fitToFrame(getApplicationContext(), sourceBitmap, frameSource, frameImage);
                        }
                        showZoomTutorial();
                    }

                    @Override
                    public void h(Drawable placeholder) {

                    }
                });
    }

    /**
     * Same flow as onAppFrameClick, but it reads userFrames and does not reveal the save button.
     */
    private void onUserFrameClick(String res, int position) {
        ((j) com.bumptech.glide.b.u(this)
                .f()
                .x0(userFrames.get(position))
                .e(com.bumptech.glide.load.n.j.a_4))
                .o0(new com.bumptech.glide.q.l.c<Bitmap>() {
                         @Override
                         public void b(Bitmap resource, com.bumptech.glide.q.m.b<? super Bitmap> transition) {
                             frameImage.setImageBitmap(resource);
                             frameSelected = true;
                             if (frameSource.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                                 frameSource.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                 LayoutManagers.fitToFrame(getApplicationContext(), sourceBitmap, frameSource, frameImage);
                             }
                             showZoomTutorial();
                         }

                         @Override
                         public void h(Drawable placeholder) {

                         }
                     }
                );
    }

    /**
     * Close Action
     *
     * @param v
     */
    private void onCloseClick(View v) {
        // Finishes without calling setResult, so the caller receives the default cancelled result.
        finish();
    }

    /**
     * Save the framed image when the save icon is clicked
     *
     * @param view
     */
    private void onSaveClick(View view) {
        // The whole fixed-aspect layout is passed to captureView, not the source bitmap alone.
        Bitmap bit = new FontListAdapter().captureView(fixedAspectLayout);
        saveFrame(bit);
    }

    /**
     * Save Image
     *
     * @param bit
     */
    public void saveFrame(final Bitmap bit) {
        // Shown before the work starts; both the success and the error callbacks hide it again.
        contentLoading.setVisibility(View.VISIBLE);
        n.d.a.a.a<String> result = n.d.a.a.a.c(emitter -> {
            try {
                // Every save uses the same file name, so each save targets the same path as the
                // previous one.
                String path = FileStorage.getFile("VAPORGRAM_FRAME_CREATOR.png").getAbsolutePath();
                OutputStream fOut = null;
                final File file;
                try {
                    file = com.blankj.utilcode.util.j.n(path);
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Rethrowing sends control to the outer catch, which hands the exception to
                    // the emitter instead of a path.
                    throw e;
                }
                try {
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    if (fOut != null) {
                        fOut.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (fOut != null) {
                        fOut.close();
                    }
                }
                // Reached only after a successful write; when writing fails, the bitmap is not
                // recycled.
                BitmapUtils.recycle(bit);
                emitter.c(path);
            } catch (Exception e) {
                emitter.b(e);
            }
        });

        result.f(n.d.a.a.f.c.a());
        result.e(n.d.a.a.f.c.b());
        result.d(new d<String>() {
            @Override
            public void c(Throwable throwable) {
                // On error the activity stays open with the loading overlay hidden, so saving can
                // be tried again.
                Log.e("VAPORGRAM", "saveTask throw error");
                contentLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void a(String result) {
                contentLoading.setVisibility(View.INVISIBLE);

                // The path is returned under "FrameByUser", the same key that onActivityResult
                // reads from the creator activity.
                if (result != null && !result.isEmpty()) {
                    Intent wallpapers = new Intent();
                    wallpapers.putExtra("FrameByUser", result);
                    setResult(Activity.RESULT_OK, wallpapers);
                    finish();
                }
            }
        });
    }

    /**
     * Start Tutorial View, only the first time.
     */
    public void showZoomTutorial() {
        // The field check means the tutorial starts at most once per activity instance, and the
        // stored flag carries this to later runs.
        if (preferences != null && !zoomTutorialShown) {
            zoomTutorialShown = true;
            preferences.putBoolean("zoomState", true);
            ActivityUtils.showTutorial(this, x.c(R.string.zoom), "android.resource://" + this.getPackageName() + "/2131689517", x.c(R.string.pinchfinger), "zoom");
        }
    }

    /**
     * Create new Frame
     *
     * @param v
     */
    private void onAddFrameClick(View v) {
        // The instance is created only so that openForResult can take its class for the intent.
        openForResult(new FrameCreatorActivity());
    }

    /**
     * Toggle between the user's frames and the app's frames
     */
    private void onMyFramesClick(View v) {
        // The icon and label always show the list that the next tap switches to: while user frames
        // are shown, they offer the app frames.
        if (!showingUserFrames) {
            showUserFrames();
            showingUserFrames = true;
            frameIcon.setImageResource(R.drawable.ic_frames);
            myFrameText.setText(x.c(R.string.app_frames));
        } else {
            showAppFrames();
            showingUserFrames = false;
            frameIcon.setImageResource(R.drawable.ic_user_frame);
            myFrameText.setText(x.c(R.string.my_frames));
        }
    }
}
