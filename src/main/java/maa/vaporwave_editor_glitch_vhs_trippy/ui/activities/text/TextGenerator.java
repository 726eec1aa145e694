/*
 * Produces text for the caller in three ways, each in its own panel switched by the normal,
 * stylish and zalgo buttons. The normal panel copies typed text into an output view, can repeat it
 * line by line with a seek bar, and takes a color and a font from the pickers. The stylish panel
 * lists variants built by StylishGenerator. The zalgo panel adds marks above, through and below
 * the text via StylishTextFormatter. Each path ends with RESULT_OK and an Intent holding "text",
 * "color", "font" and "type", where type is 0 for normal, 1 for stylish and 2 for zalgo, and
 * textColor from the color picker goes into all three.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.vaporwave_editor_glitch_vhs_trippy.editor.pickers.ColorController;
import maa.vaporwave_editor_glitch_vhs_trippy.editor.pickers.CutoutController;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.FontUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.ActivityUtils;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.stylish.adapter.StylishTouchCallback;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.stylish.adapter.StylishAdapter;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.stylish.generator.StylishGenerator;
import maa.vaporwave_editor_glitch_vhs_trippy.utils.stylish.generator.StylishTextFormatter;

import contextwrapper.library.core.support.ContextWrapperUtils;

public class TextGenerator extends AppCompatActivity implements ColorController.ColorPickerListener, CutoutController.FontListener {
    Button colorButton;
    Button fontButton;
    RecyclerView stylishRecycler;
    private TextView previewText;
    RelativeLayout normalLayout;
    RelativeLayout stylishLayout;
    RelativeLayout zalgoLayout;
    Button normalButton;
    Button stylishButton;
    Button zalgoButton;
    Button okButton;
    Button submitButton;
    TextView outputText;
    TextView valueText;
    ImageButton closeButton;
    EditText stylishInput;
    EditText textInput;
    private StylishAdapter stylishAdapter;
    private ItemTouchHelper stylishTouchHelper;
    SeekBar repeaterSeekBar;
    /**
     * The latest text typed in the stylish field. onCreate seeds it with the add_text string so
     * the list has content the first time the panel opens.
     */
    String stylishText;
    /**
     * A snapshot of the normal input, taken when the user starts dragging the repeat bar;
     * repetition uses this snapshot and not the live field.
     */
    private String repeatSource;
    private EditText inputText;
    private SeekBar spacingSeekBar;
    private ColorController colorController;
    private CutoutController cutoutController;
    /**
     * The font asset name sent back with normal results until the user picks another; stylish and
     * zalgo results always send DejaVuSerif.ttf.
     */
    private String fontName = "Windows Regular.ttf";
    private int textColor = Color.BLACK;
    /**
     * Which mark directions the zalgo output gets; only the middle one is on at start.
     */
    private boolean upChecked;
    private boolean midChecked = true;
    private boolean downChecked;
    private ImageView upCheck;
    private ImageView midCheck;
    private ImageView downCheck;
    private StylishGenerator stylishGenerator;

    /**
     * The emptiness check looks at the stylish input field, not at the chosen string str, so an
     * entry can only be returned while that field holds text.
     */
    private void returnStylish(String str) {
        if (stylishInput.getText().toString().isEmpty()) {
            Toast.makeText(this, StringUtils.getString(R.string.empty_txt), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent;
            intent = new Intent();
            intent.putExtra("text", str);
            intent.putExtra("color", this.textColor);
            intent.putExtra("font", "DejaVuSerif.ttf");
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Builds repeat copies of text, each followed by a newline, so ("ab", 3) gives "ab\nab\nab\n"
     * with a trailing newline and a count of zero gives an empty string. The starting capacity
     * counts only the text, and the builder grows to fit the newlines.
     */
    public static String repeatText(String text, int repeat) {
        StringBuilder sb = new StringBuilder(text.length() * repeat);
        while (repeat > 0) {
            sb.append(text);
            sb.append("\n");
            repeat--;
        }
        return sb.toString();
    }

    /**
     * Runs each time the stylish panel is shown and builds a new adapter each time. The adapter
     * has to exist before updateStylishList, which calls setItems on it without a null check, so
     * it is created before the first list fill. Any earlier ItemTouchHelper is detached before the
     * new one is attached, so only one helper drives the recycler.
     */
    private void setupStylish() {
        stylishInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The text is stored first so the list can be regenerated from the same value when
                // the panel is set up again.
                stylishText = "" + charSequence;
                updateStylishList(stylishText);
                if (stylishAdapter != null) {
                    stylishAdapter.notifyDataSetChanged();
                }
            }
        });
        this.stylishAdapter = new StylishAdapter(getApplicationContext(), R.layout.list_item_style);
        // The two item-click values are passed straight to the generator's select.
        this.stylishAdapter.setOnItemClickListener((i, i2) -> onStylishItemSelected(i, i2));
        updateStylishList(stylishText);
        this.stylishRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.stylishRecycler.setHasFixedSize(true);
        this.stylishRecycler.setAdapter(this.stylishAdapter);
        // Choosing a text from the list ends the activity through returnStylish with that text as
        // the result.
        this.stylishAdapter.setOnTextSelected(selectedText -> returnStylish(selectedText));
        StylishTouchCallback stylishTouchCallback = new StylishTouchCallback(this.stylishAdapter);
        if (stylishTouchHelper != null) {
            stylishTouchHelper.attachToRecyclerView(null);
        }
        stylishTouchHelper = new ItemTouchHelper(stylishTouchCallback);
        stylishTouchHelper.attachToRecyclerView(this.stylishRecycler);
    }

    /**
     * Must run after setContentView. The zalgo preview is shown in DejaVuSerif, the same font name
     * sent back with the zalgo result.
     */
    private void bindViews() {
        textInput = findViewById(R.id.editext);
        repeaterSeekBar = findViewById(R.id.seekbarRepeater);
        valueText = findViewById(R.id.value);
        colorButton = findViewById(R.id.color);
        fontButton = findViewById(R.id.font);
        outputText = findViewById(R.id.ViewTextView);
        okButton = findViewById(R.id.OKNormal);
        closeButton = findViewById(R.id.closeAll);
        normalLayout = findViewById(R.id.relativeNormal);
        stylishLayout = findViewById(R.id.relativestylish);
        zalgoLayout = findViewById(R.id.relativeZalgo);
        normalButton = findViewById(R.id.normaltext);
        stylishButton = findViewById(R.id.stylish);
        zalgoButton = findViewById(R.id.zalgo);
        stylishInput = findViewById(R.id.editextstylish);
        stylishRecycler = findViewById(R.id.stylishRecyclerView);
        inputText = findViewById(R.id.input_edittext);
        previewText = findViewById(R.id.preview_text);
        previewText.setTypeface(FontUtils.loadFont(getApplicationContext(), "fonts/DejaVuSerif.ttf"));
        spacingSeekBar = findViewById(R.id.seekBar);
        upCheck = findViewById(R.id.up_check);
        midCheck = findViewById(R.id.mid_check);
        downCheck = findViewById(R.id.down_check);
        colorController = new ColorController(getApplicationContext(), this);
        colorController.setColorPickerListener(this);
        cutoutController = new CutoutController(getApplicationContext(), this);
        cutoutController.setFontListener(this);
        ((TextView) findViewById(R.id.titleone)).setTypeface(FontUtils.getTitleFont(getApplicationContext()));
    }

    private void showNormal(View view) {
        normalLayout.setVisibility(View.VISIBLE);
        stylishLayout.setVisibility(View.GONE);
        zalgoLayout.setVisibility(View.GONE);
    }

    private void showStylish(View view) {
        normalLayout.setVisibility(View.GONE);
        stylishLayout.setVisibility(View.VISIBLE);
        zalgoLayout.setVisibility(View.GONE);
        setupStylish();
    }

    /**
     * The result text is rebuilt from the current input, strength and checkboxes rather than read
     * from the preview view, so it matches what buildZalgoText gives at that moment.
     */
    private void submitZalgo(View view) {
        if (inputText.getText().toString().isEmpty()) {
            ToastUtils.r(StringUtils.getString(R.string.empty_txt));
        } else {
            Intent intent;
            intent = new Intent();
            intent.putExtra("text", buildZalgoText());
            intent.putExtra("color", textColor);
            intent.putExtra("font", "DejaVuSerif.ttf");
            intent.putExtra("type", 2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showZalgo(View view) {
        normalLayout.setVisibility(View.GONE);
        stylishLayout.setVisibility(View.GONE);
        zalgoLayout.setVisibility(View.VISIBLE);
    }

    private void onColorClicked(View view) {
        if (colorController != null && !colorController.isShowing()) {
            colorController.show();
        }
    }

    private void onFontClicked(View view) {
        if (cutoutController != null && !cutoutController.isShowing()) {
            cutoutController.show();
        }
    }

    /**
     * Sends the output view's text, so after the repeat bar has been used the repeated lines are
     * returned rather than the plain input.
     */
    private void submitNormal(View view) {
        if (outputText.getText().toString().isEmpty()) {
            ToastUtils.r(StringUtils.getString(R.string.empty_txt));
        } else {
            Intent intent;
            intent = new Intent();
            intent.putExtra("text", outputText.getText().toString());
            intent.putExtra("color", textColor);
            intent.putExtra("font", fontName);
            intent.putExtra("type", 0);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Each toggle flips its flag, sets the checkbox image to match, then rebuilds the preview for
     * the new combination of directions.
     */
    private void toggleUpChecked(View view) {
        if (!upChecked) {
            upCheck.setImageResource(R.drawable.checkbox_checked);
            this.upChecked = true;
        } else {
            upCheck.setImageResource(R.drawable.checkbox_unchecked);
            this.upChecked = false;
        }
        updatePreview();
    }

    private void toggleMidChecked(View view) {
        if (!midChecked) {
            midCheck.setImageResource(R.drawable.checkbox_checked);
            this.midChecked = true;
        } else {
            midCheck.setImageResource(R.drawable.checkbox_unchecked);
            this.midChecked = false;
        }
        updatePreview();
    }

    private void toggleDownChecked(View view) {
        if (!downChecked) {
            downCheck.setImageResource(R.drawable.checkbox_checked);
            this.downChecked = true;
        } else {
            downCheck.setImageResource(R.drawable.checkbox_unchecked);
            this.downChecked = false;
        }
        updatePreview();
    }

    private void onStylishItemSelected(int version, int index) {
        this.stylishGenerator.select(version, index);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ContextWrapperUtils.wrap(context));
    }

    @Override
    public void onFontSelected(Typeface typeface, String str) {
        // The name is kept for the normal result, and the asset of that name under fonts/ restyles
        // only the normal panel's output view.
        fontName = str;
        outputText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + str));
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtils.initActivity(this);

        setContentView(R.layout.activity_text_generator);

        bindViews();

        // stylishText must hold a value before setupStylish first runs, because it fills the list
        // from it right away.
        stylishText = StringUtils.getString(R.string.add_text);
        String initialText = StringUtils.getString(R.string.add_text);

        // The generator must exist before the stylish button can be pressed, since setupStylish
        // fills the list through it.
        this.stylishGenerator = new StylishGenerator();
        normalLayout.setVisibility(View.VISIBLE);

        normalButton.setOnClickListener(this::showNormal);

        stylishButton.setOnClickListener(this::showStylish);

        zalgoButton.setOnClickListener(this::showZalgo);

        outputText.setMovementMethod(new ScrollingMovementMethod());

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each keystroke replaces the output with the raw input and discards any
                // repetition applied earlier; the bar has to be dragged again.
                outputText.setText("" + charSequence);
            }
        });

        repeaterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress 0 or an empty field leaves the output untouched. Otherwise the output
                // becomes repeatSource repeated i times: "hi" at 3 gives three "hi" lines and the
                // label reads "x 3".
                if (!textInput.getText().toString().isEmpty() && i >= 1) {
                    outputText.setText(repeatText(repeatSource, i));
                    valueText.setText("x " + i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // With an empty field only the message is shown, and repeatSource keeps its
                // earlier value.
                if (textInput.getText().toString().isEmpty()) {
                    ToastUtils.r(StringUtils.getString(R.string.empty_txt));
                } else {
                    repeatSource = textInput.getText().toString();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        colorButton.setOnClickListener(this::onColorClicked);

        fontButton.setOnClickListener(this::onFontClicked);

        okButton.setOnClickListener(this::submitNormal);

        closeButton.setOnClickListener(this::onCloseClicked);
        // The starting text is set before the watcher is attached, so this assignment does not
        // trigger updatePreview.
        inputText.setText(initialText);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePreview();
            }
        });
        spacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Any change of progress, whether from the user or from code, rebuilds the
                // preview.
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        upCheck.setOnClickListener(this::toggleUpChecked);

        midCheck.setOnClickListener(this::toggleMidChecked);

        downCheck.setOnClickListener(this::toggleDownChecked);

        // The zalgo submit button is looked up here rather than in bindViews.
        submitButton = findViewById(R.id.button);
        submitButton.setOnClickListener(this::submitZalgo);
    }

    /**
     * The preview is the preview_text resource formatted with the current zalgo output.
     */
    public void updatePreview() {
        previewText.setText(StringUtils.getString(R.string.preview_text, buildZalgoText()));
    }

    public String buildZalgoText() {
        String inputText = this.inputText.getText().toString();
        // Strength is the seek progress plus 2, so it is never below 2; progress 3 gives 5. With
        // the starting checkboxes, only middle checked, the call becomes format(text, 0, 5, 0).
        int strength = this.spacingSeekBar.getProgress() + 2;
        // Unchecked directions get no marks
        return StylishTextFormatter.format(inputText, upChecked ? strength : 0, midChecked ? strength : 0, !downChecked ? 0 : strength);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cutoutController != null && cutoutController.isShowing()) {
            cutoutController.release();
        }
        if (colorController != null && colorController.isShowing()) {
            colorController.release();
        }
    }

    @Override
    public void onColorSelected(int i) {
        // The stored color goes into every result type, but only the normal panel's output view is
        // recolored.
        textColor = i;
        outputText.setTextColor(i);
    }

    /**
     * Replaces the adapter's items with the generator's variants of text; the caller notifies the
     * adapter where needed. stylishAdapter must already exist, which setupStylish ensures before
     * its first call.
     */
    public void updateStylishList(String text) {
        ArrayList<String> buildStylish = this.stylishGenerator.generate(text);
        stylishAdapter.setItems(buildStylish);

    }
}
