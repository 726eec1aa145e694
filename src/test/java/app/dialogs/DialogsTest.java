/*
 * Opens each editor dialog with a callback, drives its views through a binding read by reflection,
 * and checks what reaches the callback and whether the sheet still shows. Runs under Robolectric
 * with native graphics. binding and waitFor are package-level helpers that ChooserDialogsTest also
 * uses: binding reads a field named binding from the dialog object, and waitFor pumps the main
 * looper while polling a condition. Results are collected in local lists or one-element arrays
 * that the lambdas capture. Each test reads the binding again after every show before touching any
 * views.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.callbacks.FontSelectionCallback;
import app.callbacks.TextAddCallback;
import app.font.FontAssetLister;
import app.font.TextStyles;
import app.jaltefen.utils.PreferencesListStore;
import app.textstyle.Stylizer;
import app.types.TextAlignment;
import app.ui.binding.ColorPickerBinding;
import app.ui.binding.DatePickerBinding;
import app.ui.binding.DiscreteListBinding;
import app.ui.binding.EffectPanelBinding;
import app.ui.binding.GifPreviewBinding;
import app.ui.binding.LayerPanelBinding;
import app.ui.binding.TextEditPanelBinding;
import app.ui.binding.TextEditorBinding;
import app.ui.binding.ToolPanelBinding;
import maa.jaltefen.utils.models.TextStyleProperties;

/** Each dialog's own rule, opened the way the editor screens open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {
    /**
     * Rebuilt in setUp for every test; the dialogs are given both its application context and the
     * activity itself.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The view binding a dialog keeps in its "binding" field. */
    @SuppressWarnings("unchecked")
    static <T> T binding(Object dialog) {
        try {
            // getDeclaredField searches only the dialog's own class, not its superclasses, so the
            // concrete dialog class must declare the field.
            Field field = dialog.getClass().getDeclaredField("binding");
            // Access checks are switched off so the field can be read whatever its visibility.
            field.setAccessible(true);
            // The cast is unchecked: T comes from the caller's target type, and a wrong type fails
            // only where the value is used, as a ClassCastException.
            return (T) field.get(dialog);
        } catch (ReflectiveOperationException e) {
            // A missing field turns into an AssertionError, so the test fails and callers need no
            // checked exception handling.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the work a dialog started in the background has come back. */
    static void waitFor(BooleanSupplier done) {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds, give background
        // threads real time to post their results; the loop ends early once done is true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // done is checked once more after the loop, so a timeout fails right here rather than at a
        // later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void confirmDialogCallsBackOnlyFromYes() {
        // A one-element array lets the lambda raise a counter the test can read, since captured
        // locals must be effectively final.
        int[] confirmed = {0};
        ConfirmDialog dialog = new ConfirmDialog(activity.getApplicationContext(), activity);
        dialog.showDialog(() -> confirmed[0]++);
        assertTrue(dialog.isDialogShowing());
        // "No" closes without confirming.
        DialogsTest.<GifPreviewBinding>binding(dialog).buttonOne.performClick();
        assertEquals(0, confirmed[0]);
        assertFalse(dialog.isDialogShowing());

        // The same dialog is shown again with a new callback; buttonTwo confirms, raising the
        // count from 0 to 1, and closes the sheet.
        dialog.showDialog(() -> confirmed[0]++);
        DialogsTest.<GifPreviewBinding>binding(dialog).buttonTwo.performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isDialogShowing());
    }

    @Test
    public void textEntryHandsLowercasedTrimmedTextWithTheChosenAlignment() {
        List<String> texts = new ArrayList<>();
        List<TextAlignment> alignments = new ArrayList<>();
        TextEntryDialog dialog = new TextEntryDialog(activity.getApplicationContext(), activity);
        dialog.show((text, alignment) -> {
            texts.add(text);
            alignments.add(alignment);
        });
        // The binding is read only after show, once the dialog's views exist.
        TextEditorBinding views = binding(dialog);
        android.widget.EditText input = views.inputField;
        // Blank text is refused and the sheet stays open.
        input.setText("   ");
        views.cancelButton.performClick();
        assertTrue(texts.isEmpty());
        assertTrue(dialog.isDialogShowing());
        // One tap on the alignment icon moves from centre to left.
        views.leftIcon.performClick();
        // "  Hello VHS " comes back as "hello vhs": the spaces around it trimmed and the letters
        // lowercased, together with the LEFT alignment from the single leftIcon tap.
        input.setText("  Hello VHS ");
        views.cancelButton.performClick();
        assertEquals("hello vhs", texts.get(0));
        assertEquals(TextAlignment.LEFT, alignments.get(0));
        assertFalse(dialog.isDialogShowing());
        // A sheet opened again starts centred, as its icon shows.
        dialog.show((text, alignment) -> alignments.add(alignment));
        TextEditorBinding again = binding(dialog);
        again.inputField.setText("again");
        again.cancelButton.performClick();
        // The second entry, from the reopened sheet, is CENTER even though LEFT was chosen the
        // time before.
        assertEquals(TextAlignment.CENTER, alignments.get(1));
    }

    @Test
    public void textStyleHandsTheSettledStyleOrThePlainTextWithItsFontColourAndSize() {
        List<String> calls = new ArrayList<>();
        List<TextStyleProperties> styles = new ArrayList<>();
        // Each callback method flattens its arguments into one string in calls, so the order of
        // the calls and all their values can be checked with plain equality.
        FontSelectionCallback callback = new FontSelectionCallback() {
            @Override
            public void onOpenTextBuilder() {
                calls.add("builder");
            }

            @Override
            public void onStyledTextCreated(String text, TextStyleProperties style, TextAlignment alignment, int styleIndex) {
                calls.add("styled " + text + " " + alignment + " " + styleIndex);
                styles.add(style);
            }

            @Override
            public void onSimpleTextCreated(String text, String fontFile, TextAlignment alignment, int color, int size) {
                calls.add("simple " + text + " " + fontFile + " " + alignment + " " + color + " " + size);
            }
        };
        TextStyleDialog dialog = new TextStyleDialog(activity.getApplicationContext(), activity);
        dialog.show(callback);
        ToolPanelBinding views = binding(dialog);
        // middleBar leads only to onOpenTextBuilder, recorded as the first call.
        views.middleBar.performClick();
        assertEquals("builder", calls.get(0));
        // The style carousel reports the item it settles on; that style goes to the callback.
        shadowOf(Looper.getMainLooper()).idle();
        // The index is read from the carousel rather than assumed, so the checks hold whichever
        // item it settles on.
        int index = views.fourthScrollView.getCurrentItem();
        views.inputField.setText(" Neon ");
        views.secondButton.performClick();
        // " Neon " arrives trimmed as "Neon", with CENTER alignment and the carousel's index.
        assertEquals("styled Neon CENTER " + index, calls.get(1));
        // The handed style is compared by font with the entry at that index in
        // TextStyles.buildStyles.
        assertEquals(((TextStyleProperties) TextStyles.buildStyles(activity).get(index)).getTextFont(), styles.get(0).getTextFont());
        assertFalse(dialog.isDialogShowing());
        // The sheet resets itself when its dismissal is handled.
        shadowOf(Looper.getMainLooper()).idle();

        // In this second run, valueText, then iconImage, the slider and the text lead to
        // onSimpleTextCreated; iconImage's one click is what makes the expected alignment LEFT.
        dialog.show(callback);
        ToolPanelBinding simple = binding(dialog);
        simple.valueText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        simple.iconImage.performClick();
        simple.opacitySeekBar.setProgress(2);
        simple.inputField.setText("Grid");
        simple.secondButton.performClick();
        // The size is the slider's progress + 1; the font is the bare name the font carousel shows.
        int font = simple.firstScrollView.getCurrentItem();
        // A negative current item falls back to a fixed file name; otherwise the font is the
        // listed asset at that index. The colour is expected to be black because none was picked.
        String fontFile = font < 0 ? "026-CAI978.ttf" : (String) FontAssetLister.listFontAssets(activity).get(font);
        assertEquals("simple Grid " + fontFile + " LEFT " + Color.BLACK + " 3", calls.get(2));
    }

    @Test
    public void aStyleJustMadeIsListedFirstAndTheNextTextGetsIt() {
        List<TextStyleProperties> styles = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        TextStyleDialog dialog = new TextStyleDialog(activity.getApplicationContext(), activity);
        dialog.show(new FontSelectionCallback() {
            @Override
            public void onOpenTextBuilder() {
            }

            @Override
            public void onStyledTextCreated(String text, TextStyleProperties style, TextAlignment alignment, int styleIndex) {
                styles.add(style);
                indexes.add(styleIndex);
            }

            @Override
            public void onSimpleTextCreated(String text, String fontFile, TextAlignment alignment, int color, int size) {
            }
        });
        ToolPanelBinding views = binding(dialog);
        // Idling lets the carousel fill before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The styles lie side by side in the carousel.
        assertTrue(views.fourthScrollView.getChildCount() > 1);

        // The style TextTemplateCreatorActivity stores before the sheet's owner reloads the list.
        TextStyleProperties made = new TextStyleProperties();
        made.setTextFont("VCR.ttf");
        made.setTextColor(Color.GREEN);
        // Reads the stored list under "UsersCreatredTextStyles", appends the new style and writes
        // the whole list back; the key must match the dialog's key character for character.
        PreferencesListStore store = new PreferencesListStore(activity);
        ArrayList<TextStyleProperties> stored = store.getObjectList("UsersCreatredTextStyles");
        stored.add(made);
        store.putObjectList("UsersCreatredTextStyles", stored);
        // reloadUserStyles reads the stored list again; after idling, the new style sits at index
        // 0, so the next styled text gets index 0 and the green colour.
        dialog.reloadUserStyles();
        shadowOf(Looper.getMainLooper()).idle();

        views.inputField.setText("Neon");
        views.secondButton.performClick();
        assertEquals(0, (int) indexes.get(0));
        assertEquals(Color.GREEN, styles.get(0).getTextColor());
    }

    @Test
    public void resultDialogEditKeepsTheScreenAndCreateMoreLeavesIt() {
        ResultDialog dialog = new ResultDialog(activity.getApplicationContext(), activity);
        // show(false) opens the sheet; buttonOne only closes it, and the activity keeps running.
        dialog.show(false);
        DialogsTest.<GifPreviewBinding>binding(dialog).buttonOne.performClick();
        assertFalse(dialog.isDialogShowing());
        assertFalse(activity.isFinishing());
        dialog.show(false);
        DialogsTest.<GifPreviewBinding>binding(dialog).buttonTwo.performClick();
        // buttonTwo ends the screen, so the activity the dialog was given is now finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void datePickerHandsTheDateZeroPadded() {
        List<String> dates = new ArrayList<>();
        DatePickerDialogHelper picker = new DatePickerDialogHelper(activity);
        picker.show(dates::add);
        DatePickerBinding views = binding(picker);
        // DatePicker months count from zero, so 2024, 2, 7 is 7 March and comes back as
        // "07/03/2024": day first, with a two-digit day and month.
        views.datePicker.updateDate(2024, 2, 7);
        views.confirmButton.performClick();
        assertEquals("07/03/2024", dates.get(0));
        assertFalse(picker.isDialogShowing());
    }

    @Test
    public void stylishTextHandsTheChosenVariantAndZalgoItsMarksPerLayer() {
        List<String> stylish = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        List<String> zalgo = new ArrayList<>();
        StylishTextDialog dialog = new StylishTextDialog(activity.getApplicationContext(), activity);
        dialog.showDialog(new TextAddCallback() {
            @Override
            public void onStylishTextAdded(String text, TextAlignment alignment, int styleIndex) {
                stylish.add(text);
                indexes.add(styleIndex);
            }

            @Override
            public void onZalgoTextAdded(String text, TextAlignment alignment) {
                zalgo.add(text);
            }
        });
        LayerPanelBinding views = binding(dialog);
        // The styles are made in the background; the loading text goes when they arrive.
        waitFor(() -> views.percentText.getVisibility() == View.GONE);
        // " vapor " is trimmed to "vapor" before it is styled; redoButton hands it on.
        views.searchField.setText(" vapor ");
        views.redoButton.performClick();
        // The handed text is the typed text, trimmed, in the variant the carousel settled on.
        int index = indexes.get(0);
        assertEquals(index, views.effectScrollView.getCurrentItem());
        // The handed text equals the Stylizer output for "vapor" at the same index the carousel
        // reports.
        assertEquals(new Stylizer(activity).stylize("vapor").get(index), stylish.get(0));

        // A second showDialog with a new callback; its binding is read again before any view is
        // used.
        dialog.showDialog(new TextAddCallback() {
            @Override
            public void onStylishTextAdded(String text, TextAlignment alignment, int styleIndex) {
            }

            @Override
            public void onZalgoTextAdded(String text, TextAlignment alignment) {
                zalgo.add(text);
            }
        });
        LayerPanelBinding zalgoViews = binding(dialog);
        // After footerText is clicked, the text goes to onZalgoTextAdded instead of
        // onStylishTextAdded.
        zalgoViews.footerText.performClick();
        zalgoViews.searchField.setText("ab");
        zalgoViews.redoButton.performClick();
        // Zalgo starts with the middle and lower layers on, each with progress + 2 = 2 marks.
        String text = zalgo.get(0);
        // For "ab": 2 letters, plus 2 layers times 2 marks on each of the 2 letters, gives 2 + 8 =
        // 10 characters.
        assertEquals(2 + 2 * 4, text.length());
        // Removing every nonspacing mark leaves only "ab", so every added character is a combining
        // mark.
        assertEquals("ab", text.replaceAll("\\p{Mn}", ""));
    }

    @Test
    public void fontTextHandsTrimmedTextAndTheBareFontName() {
        List<String> results = new ArrayList<>();
        FontTextDialog dialog = new FontTextDialog(activity.getApplicationContext(), activity);
        dialog.showDialog((text, fontFile, styleIndex) -> results.add(text + "|" + fontFile + "|" + styleIndex));
        TextEditPanelBinding views = binding(dialog);
        views.nameField.setText("  Retro ");
        views.confirmButton.performClick();
        // The three values were joined with "|"; split takes a regex, so the pipe has to be
        // escaped.
        String[] parts = results.get(0).split("\\|");
        assertEquals("Retro", parts[0]);
        // File.getParent is null only for a path with no separator, so the font is handed as a
        // bare file name.
        assertTrue(new File(parts[1]).getParent() == null);
        // With no carousel movement the style index is 0.
        assertEquals("0", parts[2]);
        assertFalse(dialog.isDialogShowing());
    }

    @Test
    public void carouselHandsTheSettledIndexOnlyFromTheRightButton() {
        List<Integer> picked = new ArrayList<>();
        CarouselPickerDialog dialog = new CarouselPickerDialog(activity.getApplicationContext(), activity);
        dialog.show(picked::add);
        DiscreteListBinding views = binding(dialog);
        // leftButton closes without handing anything on, so the dialog is shown again for the
        // right button.
        views.leftButton.performClick();
        assertTrue(picked.isEmpty());
        dialog.show(picked::add);
        binding(dialog);
        // rightButton hands the index the carousel settled on, 0 when it was not moved.
        DialogsTest.<DiscreteListBinding>binding(dialog).rightButton.performClick();
        assertEquals(0, (int) picked.get(0));
    }

    @Test
    public void effectSettingsMapsEachSliderOntoItsRange() {
        List<String> calls = new ArrayList<>();
        EffectSettingsDialog dialog = new EffectSettingsDialog(activity);
        dialog.setListener(new EffectSettingsDialog.Listener() {
            public void reset() { calls.add("reset"); }
            public void setBrightness(float z, int i) { calls.add("brightness " + z); }
            public void setContrast(float z, int i) { calls.add("contrast " + z); }
            public void setGreen(float f, int i) { calls.add("green " + f); }
            public void setRed(float f, int i) { calls.add("red " + f); }
            public void setTint(int i) { calls.add("tint " + i); }
            public void setShift(float a, float b, int i) { calls.add("shift " + a + " " + b); }
        });
        // Every slider starts from zero, so each setProgress below is a change that fires that
        // slider's listener, giving one call each in this order.
        dialog.show(0, 0, 0, 0, 0);
        ColorPickerBinding views = binding(dialog);
        views.redSeekBar.setProgress(50);
        views.blueSeekBar.setProgress(80);
        views.brightnessSeekBar.setProgress(50);
        views.greenSeekBar.setProgress(25);
        // Clicking icon calls reset, the fifth and last recorded call.
        views.icon.performClick();
        assertEquals(5, calls.size());
        // Prefix and pattern checks are used because the floats are not exact decimals; the
        // message shows the actual call. Brightness progress 50 maps to exactly 0.0 and green 25
        // to 0.25.
        assertTrue(calls.get(0), calls.get(0).startsWith("red 0.9"));
        assertTrue(calls.get(1), calls.get(1).matches("shift 0\\.3\\d* -0\\.3\\d*"));
        assertEquals("brightness 0.0", calls.get(2));
        assertEquals("green 0.25", calls.get(3));
        assertEquals("reset", calls.get(4));
    }

    @Test
    public void stickerEditorSavesTheStickerAsPngAndHandsItsPath() {
        // A solid red 20 by 20 bitmap gives the editor a real image to save.
        Bitmap source = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        List<String> paths = new ArrayList<>();
        StickerEditorDialog dialog = new StickerEditorDialog(activity.getApplicationContext(), activity);
        dialog.showDialog(source, paths::add);
        EffectPanelBinding views = binding(dialog);
        views.saveButton.performClick();
        // Saving runs in the background, so the test waits for the path instead of reading it at
        // once.
        waitFor(() -> !paths.isEmpty());
        assertTrue(paths.get(0).endsWith(".png"));
        // Decoding the file shows a valid image was written at the handed path, not just a name
        // ending in .png.
        assertTrue(BitmapFactory.decodeFile(paths.get(0)) != null);
        // The sheet closes once the path is handed on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
