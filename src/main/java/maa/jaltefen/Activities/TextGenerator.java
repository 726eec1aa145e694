/*
 * Activity that lets the user build text in one of three panels and returns it to the calling
 * screen through setResult. The three panels are plain text repeated by a seek bar, a list of
 * stylish variants, and zalgo text with adjustable mark spacing. The three mode buttons switch
 * which panel is visible. The color and font dialogs write textColor and fontName, which every
 * result carries along with the text and a type of 0 (plain), 1 (stylish) or 2 (zalgo). Each
 * result ends the activity with RESULT_OK.
 */
package maa.jaltefen.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.a.k.m_2;

import java.util.ArrayList;
import java.util.Collections;

import k.a.a.a.g_2;

import maa.jaltefen.R;

import vaporwave.editor.watchers.StylishTextWatcher;
import vaporwave.editor.ui.adapters.FontAdapter;
import vaporwave.editor.ui.text.adapters.ReorderCallback;
import vaporwave.editor.ui.text.adapters.StylishAdapter;
import vaporwave.editor.ui.text.generators.StylishGenerator;
import vaporwave.editor.ui.text.generators.ZalgoText;

import uz.shift.colorpicker.LineColorPicker;

public class TextGenerator extends m_2 {

    public RelativeLayout stylishLayout, normalLayout, zalgoLayout;
    public Button  normalTextButton, stylishButton, zalgoButton, submitButton, fontButton, colorButton, okNormalButton;
    /**
     * Last color reported by the picker; 0 is read as "nothing picked". It is not reset between
     * dialog openings, so a later OK without touching the picker reuses the earlier choice.
     */
    public int selectedColor = 0;
    public TextView outputText, repeatCountText, previewText;
    public Dialog colorDialog, fontDialog;
    public StylishAdapter stylishAdapter;
    /**
     * Sent in every result even if the font dialog was never opened, although outputText's
     * typeface is only changed once a font is chosen.
     */
    public String fontName = "Windows Regular.ttf", defaultStylishText = "Add Some Text",
    defaultInputText = "Add Some Text";
    public RecyclerView stylishRecycler;
    public SeekBar repeatSeekBar, spacingSeekBar;
    /**
     * Captured from editText when a drag on the repeat seek bar starts, and read on every progress
     * change that follows.
     */
    public String sourceText;
    public EditText editText, stylishEditText;
    public StylishGenerator stylishHelper;

    /**
     * Color sent in every result; it changes only when the color dialog's OK is pressed with a
     * nonzero selectedColor.
     */
    public int textColor = Color.BLACK;
    public ImageButton closeButton;
    public EditText inputEditText;
    public ImageView upCheck, midCheck, downCheck;
    /**
     * Only midChecked starts true, so at first only the middle marks get the spacing factor.
     */
    public boolean upChecked, downChecked, midChecked = true;

    /**
     * Builds the zalgo string from the current input and controls, and serves both the live
     * preview and the type 2 result.
     */
    public String buildPreviewText()
    {
        String text = inputEditText.getText().toString();
        //Spacing
      int factor = spacingSeekBar.getProgress() + 2;
      // Up Spacing
        int upFactor = (upChecked) ? factor : 0;
        //Mid Spacing
        int midFactor = (midChecked) ? factor : 0;
       //Down Spacing
        int downFactor = (downChecked) ? factor : 0;
        // The factor is the seek bar progress plus 2, so it is never below 2 for a checked box,
        // and an unchecked box contributes 0. For example, progress 3 with up and mid checked and
        // down unchecked gives factors 5, 5, 0.
        return ZalgoText.generate(text, upFactor, midFactor, downFactor);
    }

    @Override
    public void attachBaseContext(Context newBase) {

        // The incoming context goes through g_2.a first, and the superclass receives that returned
        // context as this activity's base.
        super.attachBaseContext(g_2.a(newBase));
    }

    /**
     * Refreshes the preview after any input, spacing or checkbox change.
     */
    public void updatePreview()
    {
        // The generated string is formatted into the preview_text string resource, not shown on
        // its own.
        previewText.setText(getString(R.string.preview_text, buildPreviewText()));
    }

    /**
     * Builds a new color picker dialog on each call and replaces the previous colorDialog
     * reference. It is not cancelable, so it closes only through OK or Cancel.
     */
    public void getColorSelected() {
        colorDialog = new Dialog(this);
        colorDialog.requestWindowFeature(1);
        // A ColorDrawable of 0 gives the dialog window a fully transparent background.
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        colorDialog.setCancelable(false);
        colorDialog.setContentView(R.layout.colorpicker);
        Button okButton, cancelButton;
        okButton=colorDialog.findViewById(R.id.ok);
        cancelButton=colorDialog.findViewById(R.id.cancel);

        // API 24 added the flags overload of Html.fromHtml, and older versions need the
        // single-argument form. Both render the underlined letter in each button label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            okButton.setText(Html.fromHtml("O<u>K</u>", Html.FROM_HTML_MODE_LEGACY));
            cancelButton.setText(Html.fromHtml("<u>C</u>ancel", Html.FROM_HTML_MODE_LEGACY));
        } else {
            okButton.setText(Html.fromHtml("O<u>K</u>"));
            cancelButton.setText(Html.fromHtml("<u>C</u>ancel"));
        }
        // The isFinishing check keeps the dialog from changing anything once the activity is
        // already closing.
        okButton.setOnClickListener(view -> {
            if (!isFinishing()) {
                // Only a fully transparent value of 0 counts as no choice; opaque black is nonzero
                // and is accepted. Either way the dialog is dismissed, and only a real choice
                // updates textColor and the output view.
                if (selectedColor != 0) {
                    textColor = selectedColor;
                    colorDialog.dismiss();
                    outputText.setTextColor(selectedColor);
                } else {
                    colorDialog.dismiss();
                    Toast.makeText(TextGenerator.this, "Please Select color", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(view -> colorDialog.dismiss());
        LineColorPicker picker=colorDialog.findViewById(R.id.picker);
        Context c = getApplicationContext();
        // The fifteen swatches the picker offers, resolved from color resources.
        int[] colorsL = {
                ContextCompat.getColor(c, R.color.white),
                ContextCompat.getColor(c, R.color.black),
                ContextCompat.getColor(c, R.color.md_red_500),
                ContextCompat.getColor(c, R.color.md_purple_500),
                ContextCompat.getColor(c, R.color.md_deep_purple_500),
                ContextCompat.getColor(c, R.color.md_blue_500),
                ContextCompat.getColor(c, R.color.md_light_blue_500),
                ContextCompat.getColor(c, R.color.md_cyan_500),
                ContextCompat.getColor(c, R.color.md_teal_500),
                ContextCompat.getColor(c, R.color.md_green_500),
                ContextCompat.getColor(c, R.color.md_yellow_500),
                ContextCompat.getColor(c, R.color.md_orange_500),
                ContextCompat.getColor(c, R.color.md_deep_orange_500),
                ContextCompat.getColor(c, R.color.md_brown_500),
                ContextCompat.getColor(c, R.color.md_blue_grey_500),
        };
        picker.setColors(colorsL);
        // The listener is attached after this call, so white is shown as selected without being
        // written to selectedColor.
        picker.setSelectedColor(Color.WHITE);
        // Every change in the picker overwrites selectedColor, and the value is applied only when
        // OK is pressed.
        picker.setOnColorChangedListener(color -> selectedColor = color);
        colorDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_generator);
        editText = (EditText) findViewById(R.id.editext);
        repeatSeekBar = (SeekBar) findViewById(R.id.seekbarRepeater);

        repeatCountText = (TextView) findViewById(R.id.value);
        colorButton = (Button) findViewById(R.id.color);
        fontButton = (Button) findViewById(R.id.font);
        outputText = (TextView) findViewById(R.id.ViewTextView);

        okNormalButton = (Button) findViewById(R.id.OKNormal);
        closeButton = findViewById(R.id.close);
        normalLayout = (RelativeLayout) findViewById(R.id.relativeNormal);

        stylishLayout = (RelativeLayout) findViewById(R.id.relativestylish);
        zalgoLayout = (RelativeLayout) findViewById(R.id.relativeZalgo);

        normalTextButton = (Button) findViewById(R.id.normaltext);
        stylishButton = (Button) findViewById(R.id.stylish);
        zalgoButton = (Button) findViewById(R.id.zalgo);
        stylishEditText = (EditText) findViewById(R.id.editextstylish);
        stylishRecycler = (RecyclerView) findViewById(R.id.stylishRecyclerView);
        inputEditText = findViewById(R.id.input_edittext);
        previewText = findViewById(R.id.preview_text);
        spacingSeekBar = findViewById(R.id.seekBar);
        upCheck = findViewById(R.id.up_check);
        midCheck = findViewById(R.id.mid_check);
        downCheck = findViewById(R.id.down_check);

        //stylish
        stylishHelper = new StylishGenerator();


        // The plain panel is shown first; the other two keep whatever visibility the layout gives
        // them until a mode button is pressed.
        normalLayout.setVisibility(View.VISIBLE);
        normalTextButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.VISIBLE);
            stylishLayout.setVisibility(View.GONE);
            zalgoLayout.setVisibility(View.GONE);
        });

        // Each press of the stylish button adds another text watcher, builds a new adapter filled
        // with the default text, and attaches a new touch helper for drag reordering.
        stylishButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.GONE);
            stylishLayout.setVisibility(View.VISIBLE);
            zalgoLayout.setVisibility(View.GONE);
            //[Stylish]: listening for editext text change
            stylishEditText.addTextChangedListener(new StylishTextWatcher(TextGenerator.this));
            //[Reorder] : Setting up changed position listener on adapter
            Context applicationContext = getApplicationContext();
            // Created before the move and click listeners are assigned and before it is set on the
            // recycler, so both listeners are in place once it is displayed.
            stylishAdapter = new StylishAdapter(applicationContext, R.layout.list_item_style);
            // Runs when the user drags a row from one position to another. Both positions index
            // helper.styles, so that list must line up with the adapter rows.
            stylishAdapter.moveListener = (fromPosition, toPosition) -> {
                StylishGenerator helper = stylishHelper;
                Context context = helper.context;
                // With no context, nothing is saved and the styles list is not swapped either.
                if (context != null) {
                    // Persist the swapped positions, keyed by each style's hash
                    SharedPreferences preferences = context.getSharedPreferences("stylish_position.xml", 0);
                    // Each style's saved slot is keyed by the hex form of its hashCode, and the
                    // current position is the default when nothing has been saved. For example,
                    // moving 2 to 3 with nothing stored yet writes 3 under the first key and 2
                    // under the second.
                    String fromKey = Integer.toHexString(helper.styles.get(fromPosition).hashCode());
                    int fromSaved = preferences.getInt(fromKey, fromPosition);
                    String toKey = Integer.toHexString(helper.styles.get(toPosition).hashCode());
                    int toSaved = preferences.getInt(toKey, toPosition);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(fromKey, toSaved);
                    editor.putInt(toKey, fromSaved);
                    editor.apply();
                    // The in-memory list is swapped after the saved slots, so it matches what was
                    // just persisted.
                    Collections.swap(helper.styles, fromPosition, toPosition);
                }
            };
            //Populating initial list in adapter
            loadStylishList(defaultStylishText);
            //Recyclerview Setting up
            stylishRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            stylishRecycler.setHasFixedSize(true);


            /* [Reordering] Setting up recycler  */

            stylishRecycler.setAdapter(stylishAdapter);
            // The check is whether the stylish input box is empty, but the result carries the
            // tapped variant's text with type 1.
            stylishAdapter.clickListener = text -> {
                if (stylishEditText.getText().toString().isEmpty()) {
                    Toast.makeText(TextGenerator.this, "Empty text !!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("text", text);
                    intent.putExtra("color", textColor);
                    intent.putExtra("font", fontName);
                    intent.putExtra("type", 1);
                    setResult(RESULT_OK, intent);
                    TextGenerator.this.finish();
                }
            };
            // ReorderCallback wraps the adapter, and drags in the recycler reach the adapter's
            // moveListener above.
            ItemTouchHelper ith = new ItemTouchHelper(new ReorderCallback(stylishAdapter));
            ith.attachToRecyclerView(stylishRecycler);

        });
        zalgoButton.setOnClickListener(view -> {
            normalLayout.setVisibility(View.GONE);
            stylishLayout.setVisibility(View.GONE);
            zalgoLayout.setVisibility(View.VISIBLE);
        });
        // Lets the output view scroll when the repeated copies exceed its height.
        outputText.setMovementMethod(new ScrollingMovementMethod());
        /** Listening for text change on source text view and setting to the viewtextview**/
        editText.addTextChangedListener(new TextWatcher() {
            // Each edit replaces the output with the raw text and drops any repeated copies. The
            // repeat count label is not changed.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                outputText.setText(s + "");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /**Showing repeatation value based on the seek bar and creating x-value copies of the source text **/
        repeatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With empty input or progress 0, the output and the "x n" label keep their
                // previous values.
                if (editText.getText().toString().isEmpty() || progress < 1) return;
                // Each copy is followed by a newline, so "hi" at progress 3 becomes "hi\nhi\nhi\n"
                // and the label reads "x 3".
                StringBuilder sb = new StringBuilder(sourceText.length() * progress);
                for (int i = progress; i > 0; i--) {
                    sb.append(sourceText).append("\n");
                }
                outputText.setText(sb.toString());
                repeatCountText.setText("x " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // sourceText is refreshed only when a drag starts with non-empty input, so later
                // edits take effect at the next drag.
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(TextGenerator.this, "Empty text !!", Toast.LENGTH_SHORT).show();
                } else
                    sourceText = editText.getText().toString();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        /**Listen for fontButton click and create a recycler view dialog box for choosing a font**/
        colorButton.setOnClickListener(view -> getColorSelected());
        // Each press builds a new font dialog with a single-column list of fonts, and it can be
        // dismissed by back or an outside tap.
        fontButton.setOnClickListener(view -> {
            try {
                fontDialog = new Dialog(TextGenerator.this);
                fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fontDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                fontDialog.setCancelable(true);
                fontDialog.setContentView(R.layout.font_chooser_dialog);
                RecyclerView listview=fontDialog.findViewById(R.id.listview);
                listview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                listview.hasFixedSize();
                FontAdapter fontAdapter=new FontAdapter(getApplicationContext());
                listview.setAdapter(fontAdapter);
                // Picking a font stores its name for the result and loads it from assets/fonts
                // under that name, then closes the dialog.
                fontAdapter.fontSelectedListener = name -> {
                    fontName = name;

                    outputText.setTypeface(Typeface.createFromAsset(getAssets(),
                            "fonts/" + name));
                    TextGenerator.this.fontDialog.dismiss();
                };
                fontDialog.show();
            } catch (Throwable th) {
                throw th;
            }
        });
        // Normal text Genarator
        okNormalButton.setOnClickListener(view -> {if (outputText.getText().toString().isEmpty()) {
            // The check is against the output view, so the sent text is whatever it shows,
            // including repeated copies.
            Toast.makeText(TextGenerator.this, "Empty text !!", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("text", outputText.getText().toString());
            intent.putExtra("color", textColor);
            intent.putExtra("font", fontName);
            // Type 0 marks a plain-text result; the stylish path sends 1 and the zalgo path sends
            // 2.
            intent.putExtra("type", 0);
            setResult(RESULT_OK, intent);
            TextGenerator.this.finish();
        } });
        // Closes without calling setResult, so the caller gets no text back from this path.
        closeButton.setOnClickListener(view -> finish());
        //Creating vaporwave style
        inputEditText.setText(defaultInputText);
        // Attached after the default text is set, so that setText does not produce a preview
        // update through this watcher.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview is rebuilt from the whole input after each edit.
                updatePreview();
            }
        });
        spacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Each of the three checkboxes flips its flag, swaps its drawable, and rebuilds the
        // preview at once.
        upCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!upChecked) {
                    upCheck.setImageResource(R.drawable.checkbox_checked);
                    upChecked = true;
                } else {
                    upCheck.setImageResource(R.drawable.checkbox_unchecked);
                    upChecked = false;
                }
                updatePreview();
            }
        });
        midCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!midChecked) {
                    midCheck.setImageResource(R.drawable.checkbox_checked);
                    midChecked = true;
                } else {
                    midCheck.setImageResource(R.drawable.checkbox_unchecked);
                    midChecked = false;
                }
                updatePreview();
            }
        });
        downCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downChecked) {
                    downCheck.setImageResource(R.drawable.checkbox_checked);
                    downChecked = true;
                } else {
                    downCheck.setImageResource(R.drawable.checkbox_unchecked);
                    downChecked = false;
                }
                updatePreview();
            }
        });
        submitButton = findViewById(R.id.button);
        // The zalgo result is built anew from the current controls, not read back from the preview
        // view.
        submitButton.setOnClickListener(view -> {
            if (inputEditText.getText().toString().isEmpty()) {
                Toast.makeText(TextGenerator.this, "Empty text !!", Toast.LENGTH_SHORT).show(); } else {
                Intent intent = new Intent();
                intent.putExtra("text", buildPreviewText());
                intent.putExtra("color", textColor);
                intent.putExtra("font", fontName);
                intent.putExtra("type", 2);
                setResult(RESULT_OK, intent);
                TextGenerator.this.finish();
            }
        });

    }

    /**
     * Replaces every row of the stylish adapter with the variants generated from str. Empty input
     * leaves the current rows as they are.
     */
    public void loadStylishList(String str) {
        if (!str.isEmpty()) {
            ArrayList<String> processText = stylishHelper.generate(str);
            StylishAdapter adapter = stylishAdapter;
            // The list is cleared and refilled in place, and then notifyDataSetChanged makes the
            // recycler redraw every row.
            adapter.items.clear();
            adapter.items.addAll(processText);
            adapter.notifyDataSetChanged();
        }
    }

}
