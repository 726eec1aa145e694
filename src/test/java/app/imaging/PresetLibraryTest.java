/*
 * Tests the preset catalogue and the bitmap-to-pipeline loader. The first test builds every preset
 * for a 64 by 48 screen and counts them per category. It checks that PresetLibrary.createFilter
 * rebuilds a filter of the same class for each preset, then checks the values of a few named
 * presets. The second test loads a bitmap through ImageLoader into a TextureFitView and checks
 * that a pass filter comes first and that a filter added twice is listed once. It then captures
 * the output and compares a pixel with the source.
 */
package app.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import app.filter.BlurEffect;
import app.filter.LutFilter;
import app.filter.TrueVhsEffect;
import app.jaltefen.utils.StringKeyTables;

import display.ScreenSize;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.TextureFitView;

import models.FilterPreset;
import models.FilterSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import render.BaseFilter;
import render.PassFilter;
import render.RenderPipeline;

import shader.BaseShaderFilter;

import types.Category;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PresetLibraryTest {
    /**
     * The Robolectric application serves as the context for building presets, filters and the
     * view.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private List<FilterPreset> build() {
        // The unchecked cast relies on buildPresets returning an ArrayList of FilterPreset.
        return (ArrayList<FilterPreset>) new PresetLibrary().buildPresets(context, new ScreenSize(64, 48));
    }

    @Test
    public void buildsEveryPresetOfEveryCategoryAndRebuildsItsFilterFromTheSameClass() {
        List<FilterPreset> presets = build();
        // EnumMap keeps one counter per category; merge with Integer::sum starts a category at 1
        // and adds 1 for each further preset.
        Map<Category, Integer> counts = new EnumMap<>(Category.class);
        for (FilterPreset preset : presets) {
            counts.merge(preset.getCategory(), 1, Integer::sum);
            // createFilter has a branch for each preset's class: the copy is of the same class.
            FilterSettings settings = new FilterSettings(preset.getDefaultValue(), new RgbColor(Color.RED), .5f, .5f, true, 0);
            BaseFilter copy = PresetLibrary.createFilter(context, preset, settings, false);
            // assertSame on Class objects demands the exact class, so a subclass or superclass
            // copy fails; the preset name is the failure message.
            assertSame(preset.getName(), preset.getFilter().getClass(), copy.getClass());
        }
        assertEquals(Integer.valueOf(1), counts.get(Category.ALL));
        assertEquals(Integer.valueOf(18), counts.get(Category.GLITCH));
        assertEquals(Integer.valueOf(28), counts.get(Category.AESTHETIC));
        assertEquals(Integer.valueOf(14), counts.get(Category.RGB));
        assertEquals(Integer.valueOf(11 + 7), counts.get(Category.COLORS));
        assertEquals(Integer.valueOf(12), counts.get(Category.TV));
        assertEquals(Integer.valueOf(10), counts.get(Category.PIXELART));
        assertEquals(Integer.valueOf(4), counts.get(Category.BLUR));
        assertEquals(Integer.valueOf(11), counts.get(Category.MIRROR));
        // The TEXTURE, LIGHT and DUOTUNE counts are tied to the lengths of their source tables
        // rather than to fixed numbers.
        assertEquals(Integer.valueOf(StringKeyTables.keyTable1.length), counts.get(Category.TEXTURE));
        assertEquals(Integer.valueOf(StringKeyTables.keyTable2.length), counts.get(Category.LIGHT));
        assertEquals(Integer.valueOf(ColorPalette.values().length), counts.get(Category.DUOTUNE));
        // PRESETS gets no entry at all, so no preset is filed under it.
        assertEquals(null, counts.get(Category.PRESETS));

        // "Normal" is the plain pass-through filter; the rest have their own classes.
        assertEquals("Normal", presets.get(0).getName());
        assertSame(BaseShaderFilter.class, presets.get(0).getFilter().getClass());

        FilterPreset vhs = find(presets, "True VHS");
        assertTrue(vhs.getFilter() instanceof TrueVhsEffect);
        // Float values are compared with zero tolerance, so the stored numbers must equal these
        // literals exactly.
        assertEquals(.0001f, vhs.getMinValue(), 0f);
        assertEquals(.004f, vhs.getDefaultValue(), 0f);
        assertEquals(.008f, vhs.getMaxValue(), 0f);
        FilterPreset blur = find(presets, "Blur");
        assertTrue(blur.getFilter() instanceof BlurEffect);
        assertEquals(.009f, blur.getDefaultValue(), 0f);
        // LUT presets read their file from the LUT folder by name.
        FilterPreset lut = find(presets, "adam");
        // The first path of the LUT filter is built from the preset name "adam", and that preset
        // is filed under COLORS.
        assertEquals("file:///android_asset/luts/evangelion/adam.png", ((LutFilter) lut.getFilter()).getPaths()[0]);
        assertEquals(Category.COLORS, lut.getCategory());
    }

    @Test
    public void imageLoaderPutsThePassFilterFirstAndTheBitmapComesBackUnchanged() {
        Bitmap source = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.MAGENTA);
        TextureFitView view = new TextureFitView(context);
        // A BlurEffect at the bitmap's own 4 by 2 size; the same instance is added twice below.
        BaseShaderFilter filter = new BlurEffect(new ScreenSize(4, 2));

        // Adding one instance twice still leaves a single entry for it, after the pass filter the
        // loader puts in first.
        RenderPipeline pipeline = ImageLoader.fromBitmap(source).addFilter(filter).addFilter(filter).apply(view);

        // apply also installs the pipeline on the view, so the view hands back the same object.
        assertSame(pipeline, view.getRenderPipeline());
        assertEquals(2, pipeline.getFilters().size());
        assertSame(PassFilter.class, pipeline.getFilters().get(0).getClass());
        assertSame(filter, pipeline.getFilters().get(1));
        Bitmap[] out = new Bitmap[1];
        // The one-element array holds the bitmap delivered to the callback, which is read right
        // after capture returns.
        pipeline.capture(bitmap -> out[0] = bitmap, 4, 2, true);
        // A single flat colour stays magenta through the blur, so the corner pixel (3, 1) must
        // equal the source colour.
        assertEquals(Color.MAGENTA, out[0].getPixel(3, 1));
    }

    /**
     * Linear search by exact name; a missing name fails the test with that name as the message.
     */
    private static FilterPreset find(List<FilterPreset> presets, String name) {
        for (FilterPreset preset : presets) {
            if (preset.getName().equals(name)) {
                return preset;
            }
        }
        throw new AssertionError(name);
    }
}
