/*
 * An activity screen where the user types text into a pixel-font speech bubble, picks a left or
 * right bubble shape, a text color and a font, and exports the bubble as a PNG. Pressing the make
 * button snapshots stickerLayout into a Bitmap on the UI thread and hands it to SaveBubbleTask,
 * which writes it to a cache folder under external storage in the background. On success the saved
 * path goes back to the calling activity as the "bitmapBubble" extra with RESULT_OK, and the
 * screen finishes. The progress dialog lives in an activity field so the task's steps can reach
 * it, and the color and font dialogs are rebuilt on each click.
 */
package maa.jaltefen.Utils.Bubble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import e.a.k.m_2;

import java.io.File;
import java.io.FileOutputStream;

import k.a.a.a.g_2;

import maa.jaltefen.R;

import editor.base.ui.adapter.FontAdapter;
import editor.base.ui.ads.BubbleAdListener;

import uz.shift.colorpicker.LineColorPicker;

public class BubbleControl extends m_2 implements View.OnClickListener {
    public Button makeBubbleButton;
    public ImageButton closeButton;
    public ImageView colorButton;
    public ImageView fontButton;
    /**
     * Written by SaveBubbleTask.doInBackground. It holds the absolute path of the PNG just
     * written, or null when the write failed.
     */
    public String savedPath = null;
    /**
     * A fixed name, so each save overwrites the previous bubble in the same cache folder.
     */
    public String fileName = "VAPORGRAMBUBBLE.png";
    public Dialog fontDialog;
    public Dialog colorDialog;
    /**
     * Updated by the picker listener on every color change, but applied to the text only when OK
     * is pressed. It starts as black.
     */
    public int selectedColor = Color.BLACK;
    public EditText bubbleText;
    public ImageView leftSelector;
    public ImageView rightSelector;
    public FrameLayout stickerLayout;
    /**
     * Built once in onCreate and reused; the interstitial is loaded only after a successful save.
     */
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    /**
     * Created in SaveBubbleTask.onPreExecute, so it stays null until the first save starts.
     */
    public Dialog progressDialog;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Builds a new non-cancelable color dialog on each call. selectedColor keeps its value across
     * openings while the picker always starts on white. Pressing OK without touching the picker
     * therefore applies the last color picked, or black on first use.
     */
    public void getColorSelected() {
        colorDialog = new Dialog(BubbleControl.this);
        colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        final Button ok = (Button) colorDialog.findViewById(R.id.ok);
        final Button cancel = (Button) colorDialog.findViewById(R.id.cancel);
        // The two-argument Html.fromHtml exists only from API 24 (N); older versions use the
        // one-argument form. Either way the underline marks one letter of each label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ok.setText(Html.fromHtml("O<u>K</u>",Html.FROM_HTML_MODE_LEGACY));
            cancel.setText(Html.fromHtml("<u>C</u>ancel",Html.FROM_HTML_MODE_LEGACY));
        } else {
            ok.setText(Html.fromHtml("O<u>K</u>"));
            cancel.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        ok.setOnClickListener(v -> {
            if (!isFinishing()) {
                // A color value of 0 counts as no choice: the dialog closes, a toast asks for a
                // color, and the text color stays as it was.
                if(selectedColor!=0){
                    colorDialog.dismiss();
                    bubbleText.setTextColor(selectedColor);
                }
                else{
                    colorDialog.dismiss();
                    Toast.makeText(BubbleControl.this,"Please Select color",Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(v -> colorDialog.dismiss());
        LineColorPicker picker = colorDialog.findViewById(R.id.picker);

        Context context = getApplicationContext();
        // Fifteen preset colors, resolved through the application context; the picker offers only
        // these.
        int[] mColors = new int[]{
                ContextCompat.getColor(context,R.color.white),
                ContextCompat.getColor(context,R.color.black),
                ContextCompat.getColor(context,R.color.md_red_500),
                ContextCompat.getColor(context,R.color.md_purple_500),
                ContextCompat.getColor(context,R.color.md_deep_purple_500),
                ContextCompat.getColor(context,R.color.md_blue_500),
                ContextCompat.getColor(context,R.color.md_light_blue_500),
                ContextCompat.getColor(context,R.color.md_cyan_500),
                ContextCompat.getColor(context,R.color.md_teal_500),
                ContextCompat.getColor(context,R.color.md_green_500),
                ContextCompat.getColor(context,R.color.md_yellow_500),
                ContextCompat.getColor(context,R.color.md_orange_500),
                ContextCompat.getColor(context,R.color.md_deep_orange_500),
                ContextCompat.getColor(context,R.color.md_brown_500),
                ContextCompat.getColor(context,R.color.md_blue_grey_500)};
        picker.setColors(mColors);
        // Highlighting white does not change selectedColor; only the listener on the next line
        // does.
        picker.setSelectedColor(Color.WHITE);
        picker.setOnColorChangedListener(color -> selectedColor=color);
        colorDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives the default cancelled result
        // and no path.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Swaps the bubble background between the left-tail and right-tail drawables. The tapped
        // selector gets the circle drawable and the other is greyed.
        switch (v.getId()) {
            case R.id.selector_left_dialog:
                bubbleText.setBackgroundResource(R.drawable.pixel_bubble);
                leftSelector.setBackgroundResource(R.drawable.circle);
                rightSelector.setBackgroundColor(getResources().getColor(R.color.greywindows));
                break;
            case R.id.selector_right_dialog:
                bubbleText.setBackgroundResource(R.drawable.pixel_bubble_right);
                rightSelector.setBackgroundResource(R.drawable.circle);
                leftSelector.setBackgroundColor(getResources().getColor(R.color.greywindows));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.pixel_speech_bubble);
        FrameLayout frameLayout=findViewById(R.id.insert_btn);
        closeButton = findViewById(R.id.close);
        colorButton = findViewById(R.id.colortext);
        fontButton = findViewById(R.id.font);
        makeBubbleButton = findViewById(R.id.image_ic);
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL));
        bubbleText = findViewById(R.id.editText);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/manaspc.ttf");
        bubbleText.setTypeface(typeface);
        stickerLayout = findViewById(R.id.sticker);
        leftSelector = findViewById(R.id.selector_left_dialog);
        rightSelector = findViewById(R.id.selector_right_dialog);
        final RelativeLayout l1 = findViewById(R.id.layout);
        leftSelector.setOnClickListener(this);
        rightSelector.setOnClickListener(this);
        // After any edit, the hint is blanked to a space and the field is resized to wrap its
        // content, centered in its FrameLayout parent, so the bubble grows with the text.
        bubbleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                bubbleText.setHint(" ");
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                bubbleText.setLayoutParams(layoutParams);
            }
        });
        // Tapping anywhere on the outer layout focuses the text field and toggles the soft
        // keyboard.
        l1.setOnClickListener(v -> {
            bubbleText.requestFocus();
            InputMethodManager imgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        });
        closeButton.setOnClickListener(v -> finish());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            makeBubbleButton.setText(Html.fromHtml("<u>M</u>ake <u>S</u>peech <u>B</u>ubble",Html.FROM_HTML_MODE_LEGACY));
        } else {
            makeBubbleButton.setText(Html.fromHtml("<u>M</u>ake <u>S</u>peech <u>B</u>ubble"));
        }
        makeBubbleButton.setOnClickListener(v -> {
            // Empty text only shows a toast; nothing is captured or saved.
            if(bubbleText.getText().toString().isEmpty()){
                Toast.makeText(BubbleControl.this,"Empty Text !!",Toast.LENGTH_SHORT).show();
            }
            else {
                SaveBubbleTask task = new SaveBubbleTask(BubbleControl.this);
                // Capture the bubble without the text cursor
                bubbleText.setCursorVisible(false);
                // Enabling the drawing cache lets getDrawingCache render stickerLayout with its
                // current text, shape, color and font. The cache is disabled and the cursor
                // restored before the task starts.
                stickerLayout.setDrawingCacheEnabled(true);
                Bitmap finalbitmap = Bitmap.createBitmap(stickerLayout.getDrawingCache());
                stickerLayout.setDrawingCacheEnabled(false);
                bubbleText.setCursorVisible(true);
                // The captured bitmap arrives in doInBackground as params[0].
                task.execute(finalbitmap);
            }
        });
        // Each tap builds a new font dialog. FontAdapter's click listener hands back a font name,
        // which is loaded from the assets fonts folder and applied before the dialog closes.
        fontButton.setOnClickListener(v -> {
            EditText text = bubbleText;
            fontDialog = new Dialog(BubbleControl.this);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fontDialog.setCancelable(true);
            fontDialog.setContentView(R.layout.font_chooser_dialog);
            RecyclerView recyclerView = (RecyclerView) fontDialog.findViewById(R.id.listview);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
            recyclerView.hasFixedSize();
            FontAdapter fontAdapter = new FontAdapter(getApplicationContext());
            recyclerView.setAdapter(fontAdapter);
            fontAdapter.fontClickListener = fontname->{
                text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontname));
                fontDialog.dismiss();
            };
            fontDialog.show();
        });
        colorButton.setOnClickListener(v -> getColorSelected());

    }

    /**
     * Non-static inner task, so it reads and writes the activity's fields (fileName, savedPath,
     * progressDialog, interstitialAd); the SuppressLint silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    public class SaveBubbleTask extends AsyncTask<Bitmap, Void, Object> {
        public SaveBubbleTask(Context context) { }

        @Override
        public Object doInBackground(Bitmap... params) {
            Bitmap finalBitmap = params[0];
            String root = Environment.getExternalStorageDirectory().getPath();
            File myDir = new File(root + "/Android/data/maa.jaltefen/cache/");
            // exists() is checked first because mkdirs returns false for a folder that already
            // exists.
            if (myDir.exists() || myDir.mkdirs()) {
                File file = new File(myDir, fileName);
                // Set before writing and cleared if the write fails, so a failed write returns
                // null. onPostExecute checks only that the file exists.
                savedPath = file.getAbsolutePath();
                // try-with-resources closes the stream on both success and exception.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        savedPath = null;
                    }
                } catch (Exception e) {
                    savedPath = null;
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
            return savedPath;
        }

        @Override
        public void onPostExecute(Object s) {
            super.onPostExecute(s);
            String path=(String) s;
            if (path == null) {
                progressDialog.dismiss();
                return;
            }
            File f = new File(path);
            if(f.exists()) {
                progressDialog.dismiss();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new BubbleAdListener(BubbleControl.this));
                Activity activity = BubbleControl.this;
                {
                    // The keyboard is hidden only when some view has focus, because
                    // hideSoftInputFromWindow needs that view's window token.
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager imm= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                Intent returnIntent = new Intent();
                // The caller reads the saved PNG path under this key.
                returnIntent.putExtra("bitmapBubble", path);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(BubbleControl.this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.bottomdialog);
            ImageView progress= progressDialog.findViewById(R.id.progress);
            progress.setVisibility(View.VISIBLE);
            LinearLayout buttons= progressDialog.findViewById(R.id.buttons);
            buttons.setVisibility(View.GONE);
            TextView textv= progressDialog.findViewById(R.id.text);
            textv.setText("Saving ...");
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
