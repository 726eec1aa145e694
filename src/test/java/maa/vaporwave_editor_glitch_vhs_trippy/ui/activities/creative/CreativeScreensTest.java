/*
 * Robolectric tests open each creative screen with the extras its callers send: the cropper,
 * background remover, popup sticker, text-style maker and pattern maker. Each test taps the
 * confirm control, then checks the saved picture, the folder in its path, and the result or the
 * next screen. writePicture creates the input file and field reads private members such as binding
 * by reflection. waitFor advances the main looper until background work has posted back, and
 * resultPicture waits for the screen to finish and decodes the returned file. NATIVE graphics
 * makes drawing and decoding real so pixel colours can be checked, and PAUSED means posted work
 * runs only when the test idles the looper.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.font.FontAssetLister;
import app.jaltefen.utils.PreferencesListStore;
import app.ui.binding.ColorPickerBinding;
import app.ui.binding.CropLayoutBinding;
import app.ui.binding.DrawingScreenBinding;
import app.ui.binding.EditorPanelBinding2;
import app.ui.binding.EffectSettingsBinding;
import app.ui.binding.FxControlsBinding;
import app.ui.binding.PatternLayoutBinding;
import maa.jaltefen.utils.models.TextStyleProperties;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

/** The creative screens' jobs, each opened with the extras its callers set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreativeScreensTest {

    /** A width x height PNG: white, with a red square in the middle third. */
    private static String writePicture(int width, int height) throws Exception {
        // For 40×20 the red square spans x 13.3..26.7 and y 6.7..13.3, so the centre (20, 10) is
        // red and every corner is white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(width / 3f, height / 3f, 2 * width / 3f, 2 * height / 3f, red);
        Context context = RuntimeEnvironment.getApplication();
        // nanoTime keeps file names distinct when one test writes several pictures.
        File file = new File(context.getCacheDir(), "picked_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Looks only at fields declared on the runtime class itself, not its superclasses. Any
     * reflection failure becomes an AssertionError that fails the test, and a wrong T surfaces as
     * a ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its delayed posts) until background work has come back. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 100 ms on the looper clock and 10 ms of real sleep. A condition
        // still false afterwards fails through assertTrue.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * An aspect ratio of -1 on both axes means a free crop, as the callers' comments describe.
     */
    private static ImageCropperActivity openCropper(String path, boolean isSticker, int x, int y, boolean isMainPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropperActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("isSticker", isSticker);
        intent.putExtra("aspectRatioX", x);
        intent.putExtra("aspectRatioY", y);
        intent.putExtra("isMainPage", isMainPage);
        ImageCropperActivity activity = Robolectric.buildActivity(ImageCropperActivity.class, intent).setup().get();
        CropLayoutBinding binding = field(activity, "binding");
        // A null cropped image means the picture has not loaded yet, so the test waits for it
        // before any tap.
        waitFor(() -> binding.cropImageView.getCroppedImage() != null);
        return activity;
    }

    private static Bitmap resultPicture(Activity activity, String key) {
        // The screens save in the background and finish once the file is written.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(key);
        assertNotNull(path);
        // Checks that a file exists on disk at the path, not just a string.
        assertTrue(new File(path).isFile());
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void stickerCropReturnsTheTurnedPictureUnderCroppedStickerPath() throws Exception {
        // As FrameCreator asks for a sticker crop: free ratio.
        ImageCropperActivity activity = openCropper(writePicture(40, 20), true, -1, -1, false);
        CropLayoutBinding binding = field(activity, "binding");
        // closeImage turns the picture and imageTextButton confirms the crop.
        binding.closeImage.performClick();
        binding.imageTextButton.performClick();

        // The loader scales the picture to the screen's limit; the turn swaps its sides.
        Bitmap result = resultPicture(activity, "croppedStickerPath");
        // A 40×20 picture turned once becomes 20×40. Scaling may change the absolute size, so only
        // the 1 : 2 ratio is checked.
        assertEquals(2 * result.getWidth(), result.getHeight());
        String path = shadowOf(activity).getResultIntent().getStringExtra("croppedStickerPath");
        assertTrue(path, path.contains("StickersMadeByUser") && path.endsWith(".png"));
    }

    @Test
    public void backgroundCropKeepsTheCallersRatio() throws Exception {
        // As FrameCreator sends a picked background: a 1 : 1 crop.
        ImageCropperActivity activity = openCropper(writePicture(40, 20), true, 1, 1, false);
        ((CropLayoutBinding) field(activity, "binding")).imageTextButton.performClick();

        // A 1 : 1 request on a 40×20 picture yields a square result.
        Bitmap result = resultPicture(activity, "croppedBackgroundPath");
        assertEquals(result.getWidth(), result.getHeight());
        // The square is the centre one: the red middle third is inside it.
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void ovalStickerIsClearOutsideTheOval() throws Exception {
        ImageCropperActivity activity = openCropper(writePicture(30, 30), true, -1, -1, false);
        CropLayoutBinding binding = field(activity, "binding");
        // The shape control is visible on sticker crops; tapping it switches to the oval.
        assertEquals(View.VISIBLE, binding.leftImage.getVisibility());
        binding.leftImage.performClick();
        binding.imageTextButton.performClick();

        Bitmap result = resultPicture(activity, "croppedStickerPath");
        // The corner (0, 0) lies outside the oval, so it must be fully transparent.
        assertEquals(0, Color.alpha(result.getPixel(0, 0)));
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void homePageCropOpensThePhotoEditorWithTheCroppedFile() throws Exception {
        // As HomePage opens it after the picker: not a sticker, free ratio, main page.
        ImageCropperActivity activity = openCropper(writePicture(40, 20), false, -1, -1, true);
        CropLayoutBinding binding = field(activity, "binding");
        // The title shows only when isMainPage is set.
        assertEquals(View.VISIBLE, binding.titleText.getVisibility());
        binding.imageTextButton.performClick();

        // peekNextStartedActivity does not remove the intent, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("filePath");
        assertTrue(path, path.contains("ImageCache") && path.endsWith(".png"));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // Not turned, with a free ratio, the 40×20 picture keeps its 2 : 1 shape.
        assertEquals(2 * cropped.getHeight(), cropped.getWidth());
    }

    @Test
    public void removedBackgroundIsSavedAndReturnedUnderNoBgBackground() throws Exception {
        // As the editors open it for a sticker without transparency.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundRemoverActivity.class);
        intent.putExtra("imagePath", writePicture(30, 30));
        intent.putExtra("isTransparent", false);
        intent.putExtra("isRetrowave", false);
        BackgroundRemoverActivity activity = Robolectric.buildActivity(BackgroundRemoverActivity.class, intent).setup().get();
        // Segmentation keeps the red square and clears the white around it.
        waitFor(() -> activity.needsManualEdit && activity.drawingView.getFinalBitmap() != null);
        ((DrawingScreenBinding) field(activity, "binding")).iconImage.performClick();

        Bitmap result = resultPicture(activity, "noBgBackground");
        // Saved at the loaded picture's size, with the white around the square cleared.
        assertEquals(activity.originalBitmap.getWidth(), result.getWidth());
        // Pixel (1, 1) lies in the white border, which segmentation clears.
        assertEquals(0, Color.alpha(result.getPixel(1, 1)));
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        String path = shadowOf(activity).getResultIntent().getStringExtra("noBgBackground");
        assertTrue(path, path.contains("StickersMadeByUser"));
    }

    @Test
    public void eraseDragClearsThePixelsUnderTheFinger() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundRemoverActivity.class);
        intent.putExtra("imagePath", writePicture(30, 30));
        intent.putExtra("isTransparent", false);
        BackgroundRemoverActivity activity = Robolectric.buildActivity(BackgroundRemoverActivity.class, intent).setup().get();
        // The cut-out is shown for erasing by hand, with the controls reset (no offset).
        waitFor(() -> activity.needsManualEdit && activity.drawingView.getFinalBitmap() != null);
        // Runs work posted together with the cut-out, such as the control reset, before any touch
        // is sent.
        shadowOf(Looper.getMainLooper()).idle();
        View canvas = activity.drawingView;
        Bitmap picture = activity.drawingView.getFinalBitmap();
        int cx = picture.getWidth() / 2;
        int cy = picture.getHeight() / 2;
        assertEquals(Color.RED, picture.getPixel(cx, cy));

        // A short drag at the middle of the picture erases there, not 200 px above the finger.
        float x = canvas.getWidth() / 2f;
        float y = canvas.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 1, y, 0));

        // The pixel under the drag is now transparent, so the erase hit the finger's position.
        assertEquals(0, Color.alpha(activity.drawingView.getFinalBitmap().getPixel(cx, cy)));

        // After zoom mode, the erase tool erases again instead of moving the picture.
        FxControlsBinding controls = field(activity, "contentBinding");
        // Switches to zoom mode and then back to the erase tool.
        controls.secondToggleButton.performClick();
        controls.rightButton.performClick();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_DOWN, x, y + 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x + 1, y + 5, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + 1, y + 5, 0));
        // No translation shows the drag erased instead of panning the picture.
        assertEquals(0f, canvas.getTranslationX(), 0f);
    }

    @Test
    public void popupStickerIsSavedAndReturnedUnderPopupSticker() {
        // As the editors open it from the bubble carousel; the interstitial fails, so the save goes on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class);
        // Position 0 selects the first bubble in the carousel.
        intent.putExtra("popupItemPosition", 0);
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        EditorPanelBinding2 binding = field(activity, "binding");
        binding.textEditor.setText("HELLO");
        binding.previewIcon.performClick();

        assertNotNull(resultPicture(activity, "popupSticker"));
        String path = shadowOf(activity).getResultIntent().getStringExtra("popupSticker");
        // Popup stickers are saved as .png under a StickersByUser folder.
        assertTrue(path, path.contains("StickersByUser") && path.endsWith(".png"));
    }

    @Test
    public void textStyleIsStoredAndTheScreenReturnsOk() {
        // As the text-style dialog opens it (request 2804, no extras).
        TextTemplateCreatorActivity activity = Robolectric.buildActivity(TextTemplateCreatorActivity.class).setup().get();
        ((EffectSettingsBinding) field(activity, "binding")).swatchImage.performClick();

        // The screen only finishes; no result extras are checked, only the stored style.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The list is read under the key exactly as spelled. Exactly one entry is expected after a
        // single tap in a fresh test app.
        ArrayList<TextStyleProperties> styles = new PreferencesListStore(activity).getObjectList("UsersCreatredTextStyles");
        assertEquals(1, styles.size());
        // The stored style's font must be one of the app's font assets.
        assertTrue(FontAssetLister.listFontAssets(activity).contains(styles.get(0).getTextFont()));
    }

    private static PatternMakerActivity openPatternMaker() {
        // As ArtworkMaker opens it (request 104) with the chosen aspect ratio.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatternMakerActivity.class);
        // Sends position 2, as ArtworkMaker would for its chosen aspect ratio.
        intent.putExtra("aspectRatioPosition", 2);
        return Robolectric.buildActivity(PatternMakerActivity.class, intent).setup().get();
    }

    /**
     * Draws the view at its laid-out size into a new bitmap.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void patternIsSavedAndReturnedUnderPatternBackgroundPath() {
        PatternMakerActivity activity = openPatternMaker();
        PatternLayoutBinding binding = field(activity, "binding");
        binding.badgeImage.performClick();

        Bitmap pattern = resultPicture(activity, "patternBackgroundPath");
        String path = shadowOf(activity).getResultIntent().getStringExtra("patternBackgroundPath");
        // Patterns are saved in ImageCache under a name starting with pattern_.
        assertTrue(path, path.contains("ImageCache") && new File(path).getName().startsWith("pattern_"));
        // The saved pattern must be as wide as the view it was drawn in.
        assertEquals(binding.patternView.getWidth(), pattern.getWidth());
    }

    @Test
    public void settingsSheetOpensAtThePatternsValuesAndItsShearSliderSkewsIt() {
        PatternMakerActivity activity = openPatternMaker();
        PatternLayoutBinding binding = field(activity, "binding");
        // A snapshot taken before the sheet opens, used to detect the change the shear slider
        // makes.
        Bitmap before = draw(binding.patternView);
        binding.leftImage.performClick();
        // The sheet's binding belongs to the shapeController field, so it is reached with two
        // reflective reads.
        ColorPickerBinding sheet = field(field(activity, "shapeController"), "binding");
        // It opens where the pattern stands: scale (red) at 37, i.e. the 0.78 the screen starts with.
        assertEquals(37, sheet.redSeekBar.getProgress());
        // The fourth slider is shear X (50 = none).
        sheet.alphaSeekBar.setProgress(90);

        // Any pixel difference from the earlier snapshot counts as the skew having been applied.
        assertTrue(!before.sameAs(draw(binding.patternView)));
    }
}
