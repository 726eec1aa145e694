/*
 * Opens PhotoEditorActivity on a 64x48 PNG of one colour, waits until its tool panel is shown,
 * then drives each tool (date stamp, text stamp, adjustment, filter, sticker, frame, note) by
 * clicking the views in its bindings. Private bindings and dialogs are reached by reflection on
 * field names. Saving goes through the save button and the confirmation sheet, and the result is
 * read back from the "outputPath" extra of the share intent. Pixels are then searched for the base
 * colour or an overlay's colour. Native graphics mode makes Bitmap pixels, drawing, compression
 * and decoding real, which these checks need.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.binding.ButtonGridBinding;
import app.ui.binding.GifPreviewBinding;
import listeners.MediaLoadListener;
import maa.jaltefen.ui.activities.features.ShareActivity;
import maa.jaltefen.ui.activities.search.StickersSearchActivity;

/**
 * The photo editor as ImageCropper opens it (extra "filePath"): a photo edited and saved as
 * VAPORGRAM_IMG_*.png in Pictures/VAPORGRAM, then handed to the share screen. Ads fail through the
 * stand-ins, so each gated step goes on; the GL renderer passes pictures through unchanged.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorActivityTest {

    /** A small photo written as PNG, opened the way ImageCropperActivity opens the editor. */
    private PhotoEditorActivity openEditor() throws Exception {
        // A plain host activity provides a cache directory and the origin context for the editor's
        // intent before the editor exists.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(host.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // rgb(20, 120, 200) is the reference colour that the save tests look for, or look past.
        bitmap.eraseColor(Color.rgb(20, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(host, PhotoEditorActivity.class).putExtra("filePath", photo.getAbsolutePath());
        // setup() runs create, start and resume, which start the background loading that the wait
        // below covers.
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        PhotoEditorActivity editor = controller.get();
        // Loaded when the presets are built and the tools panel is shown.
        waitFor(() -> editor.binding.topLinearLayout.getVisibility() == View.VISIBLE);
        return editor;
    }

    /** Runs the main looper (and its delayed posts) until background work has come back. */
    private static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of 100 ms of looper time plus a 10 ms real sleep: about 50 s of looper
        // time and at least 5 s of wall-clock time.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turning the interrupt into an AssertionError lets callers use this helper
                // without declaring InterruptedException.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Scans column by column and returns on the first pixel exactly equal to the colour, alpha
     * included; an exact match is needed, so a blended or anti-aliased pixel does not count.
     */
    private static boolean holds(Bitmap picture, int color) {
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                if (picture.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The unchecked cast means a wrong type shows up as a ClassCastException at the caller's
        // assignment.
        return (T) field.get(owner);
    }

    /** The tool bar's buttons, bound from the included button grid. */
    private static ButtonGridBinding tools(PhotoEditorActivity editor) throws ReflectiveOperationException {
        return field(editor, "toolbarBinding");
    }

    /** The save button goes through the (failing) ad and the confirmation sheet, then saves. */
    private static Intent saveAndGetShareIntent(PhotoEditorActivity editor) throws Exception {
        // iconImage is the save button; the confirmation sheet shows once the ad attempt has
        // failed.
        editor.binding.iconImage.performClick();
        waitFor(() -> editor.confirmDialog.isDialogShowing());
        GifPreviewBinding sheet = field(editor.confirmDialog, "binding");
        // buttonTwo on the sheet confirms the save.
        sheet.buttonTwo.performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // getNext removes the intent, so a later save in the same test would see its own share
        // intent.
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void savedPhotoIsAPngInPicturesVaporgramHandedToShare() throws Exception {
        PhotoEditorActivity editor = openEditor();

        Intent share = saveAndGetShareIntent(editor);

        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("outputPath"));
        // The name must be the prefix, one or more digits, then .png.
        assertTrue(saved.getName().matches("VAPORGRAM_IMG_\\d+\\.png"));
        // The parent must be exactly the public Pictures/VAPORGRAM directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/VAPORGRAM"), saved.getParentFile());
        // The loaded photo as it was: the same proportions and colour.
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // 64/48 ≈ 1.333, with a 0.01 tolerance so a resized save still passes.
        assertEquals(64f / 48f, (float) picture.getWidth() / picture.getHeight(), 0.01f);
        assertEquals(Color.rgb(20, 120, 200), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void appliedVhsDateStampIsInTheSavedPhoto() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tools(editor).dateButton.performClick();
        // Opening the date tool shows groupLayout, and applying hides it again.
        assertEquals(View.VISIBLE, editor.binding.groupLayout.getVisibility());

        app.ui.binding.FilterPanelBinding datePanel = field(editor, "datePanelBinding");
        datePanel.applyButton.performClick();

        assertEquals(View.GONE, editor.binding.groupLayout.getVisibility());
        Bitmap saved = BitmapFactory.decodeFile(saveAndGetShareIntent(editor).getStringExtra("outputPath"));
        // Any single pixel that differs from the base colour counts as the stamp, and both loops
        // stop at the first one found.
        boolean stamped = false;
        for (int x = 0; x < saved.getWidth() && !stamped; x++) {
            for (int y = 0; y < saved.getHeight() && !stamped; y++) {
                stamped = saved.getPixel(x, y) != Color.rgb(20, 120, 200);
            }
        }
        assertTrue(stamped);
    }

    @Test
    public void fujiDateStampAndAPresetStyleRenderTheirText() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tools(editor).dateButton.performClick();
        app.ui.binding.FilterPanelBinding datePanel = field(editor, "datePanelBinding");
        // FUJI writes the date upwards in fonts/digital-7.ttf.
        datePanel.fujiTab.performClick();
        datePanel.applyButton.performClick();
        // This checks the editor's working bitmap in memory rather than a saved file, for at least
        // one pixel exactly in colorRed.
        assertTrue(holds(editor.workingBitmap, editor.getResources().getColor(maa.jaltefen.R.color.colorRed)));

        tools(editor).stampButton.performClick();
        app.dialogs.TextStyleDialog stamps = field(editor, "stampDialog");
        app.ui.binding.ToolPanelBinding sheet = field(stamps, "binding");
        // Idling lets the sheet's carousel lay out, so that a view holder for position 1 exists.
        shadowOf(Looper.getMainLooper()).idle();
        // The second preset is set in fonts/bebas.otf; a tap brings it to the centre.
        sheet.fourthScrollView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap only starts the carousel moving, so the test waits until the current item is 1.
        waitFor(() -> sheet.fourthScrollView.getCurrentItem() == 1);
        sheet.inputField.setText("VAPOR");
        // secondButton submits the styled text, which reaches the sticker view asynchronously.
        sheet.secondButton.performClick();

        waitFor(() -> editor.binding.stickerView.getStickerCount() == 1);
    }

    @Test
    public void appliedAdjustmentBecomesTheWorkingPictureAndClosesThePanel() throws Exception {
        PhotoEditorActivity editor = openEditor();
        // Kept by reference: the wait below passes only when apply puts a different Bitmap object
        // in place.
        Bitmap before = editor.workingBitmap;
        tools(editor).adjustButton.performClick();
        app.ui.binding.ParamSliderBinding adjust = field(editor, "adjustBinding");

        adjust.applyButton.performClick();
        waitFor(() -> editor.workingBitmap != before);

        // Applying closes the adjust panel (middleLinearLayout) and brings back the tool panel.
        waitFor(() -> editor.binding.middleLinearLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, editor.binding.topLinearLayout.getVisibility());
    }

    @Test
    public void lockedFilterTappedWithNoAdIsAppliedWithDone() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tools(editor).filtersButton.performClick();
        app.ui.binding.PanelBinding panel = editor.bottomBinding;
        // More than 4 rows, so that row 4 exists to be scrolled to.
        waitFor(() -> editor.effectAdapter != null && editor.effectAdapter.getItemCount() > 4);
        Bitmap before = editor.workingBitmap;

        // Row 4 is locked (multiples of 4): the ad fails and the filter is selected anyway.
        panel.recyclerView.scrollToPosition(4);
        // Scrolling is asynchronous, so the test waits until row 4 has a bound holder before
        // clicking it.
        waitFor(() -> panel.recyclerView.findViewHolderForAdapterPosition(4) != null);
        panel.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The filter counts as selected once the renderer's filter list contains the filter of the
        // preset at row 4.
        waitFor(() -> editor.filterRenderer.getFilters().contains(((models.FilterPreset) editor.filters.get(4)).getFilter()));
        // Done: the picture rendered through it becomes the working picture and the panel closes.
        panel.imageView2.performClick();

        waitFor(() -> editor.workingBitmap != before);
        waitFor(() -> editor.binding.panelLinearLayout.getVisibility() == View.GONE);
    }

    @Test
    public void searchedStickerIsAddedAndSavedOverThePhoto() throws Exception {
        PhotoEditorActivity editor = openEditor();
        File sticker = new File(editor.getCacheDir(), "sticker.png");
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tools(editor).stickersButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A keyword searched in the stickers sheet opens the search screen ...
        ((MediaLoadListener) field(editor.stickersDialog, "stickerListener")).onStickerSelected("palm");
        Intent search = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickersSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("palm", search.getStringExtra("keywordToSearch"));

        // ... which returns the picked sticker under request code 36214.
        editor.onActivityResult(36214, Activity.RESULT_OK, new Intent().putExtra("searchedItemPath", sticker.getAbsolutePath()));
        waitFor(() -> editor.binding.stickerView.getStickerCount() == 1);

        Bitmap saved = BitmapFactory.decodeFile(saveAndGetShareIntent(editor).getStringExtra("outputPath"));
        // Both the red sticker and the base colour are in the saved picture, so the sticker is
        // drawn over the photo without covering all of it.
        assertTrue(holds(saved, Color.RED));
        assertTrue(holds(saved, Color.rgb(20, 120, 200)));
    }

    @Test
    public void frameMadeInTheCreatorIsAppliedAndSavedOverThePhoto() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tools(editor).framesButton.performClick();
        app.ui.binding.SideBarBinding frames = field(editor, "frameOverlayBinding");
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken before the frame file is written, so the assertion below shows
        // exactly one frame was added.
        int listed = frames.framePicker.getAdapter().getItemCount();
        // The frame is written into the editor's frames directory under the path returned as the
        // result.
        File frame = new File(app.jaltefen.utils.FilePaths.getFramesDir(editor), "frame_1.png");
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(frame)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // What FrameCreatorActivity returns under request code 9647: the new frame joins the list
        // and the carousel settles on it.
        editor.onActivityResult(9647, Activity.RESULT_OK, new Intent().putExtra("FrameByUserPath", frame.getPath()));
        assertEquals(listed + 1, frames.framePicker.getAdapter().getItemCount());
        // The overlay drawable is loaded asynchronously once the carousel settles on the new
        // frame.
        waitFor(() -> editor.binding.overlayImage.getDrawable() != null);
        frames.applyButton.performClick();
        // Applying hides the side panel at once, with no looper run needed.
        assertEquals(View.GONE, editor.binding.sideLinearLayout.getVisibility());

        Bitmap saved = BitmapFactory.decodeFile(saveAndGetShareIntent(editor).getStringExtra("outputPath"));
        // The green frame pixels appear in the saved file, not only in the on-screen overlay.
        assertTrue(holds(saved, Color.GREEN));
    }

    @Test
    public void typedNoteBecomesASticker() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tools(editor).noteButton.performClick();
        app.dialogs.TextEntryDialog notes = field(editor, "noteDialog");
        app.ui.binding.TextEditorBinding sheet = field(notes, "binding");

        // The typed text is submitted to the editor, which adds it as one sticker asynchronously.
        sheet.inputField.setText("see you in 1995");
        // The sheet's submit button.
        sheet.cancelButton.performClick();

        waitFor(() -> editor.binding.stickerView.getStickerCount() == 1);
    }

    @Test
    public void stampTextBecomesASticker() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tools(editor).stampButton.performClick();
        app.dialogs.TextStyleDialog stamps = field(editor, "stampDialog");
        app.ui.binding.ToolPanelBinding sheet = field(stamps, "binding");

        // The styles carousel settles on its first style once laid out.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.inputField.setText("VAPOR");
        // secondButton submits the text in the selected style, and the sticker is added
        // asynchronously.
        sheet.secondButton.performClick();

        waitFor(() -> editor.binding.stickerView.getStickerCount() == 1);
    }
}
