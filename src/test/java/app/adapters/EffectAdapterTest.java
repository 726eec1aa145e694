/*
 * Lays out the filter adapter and the category adapter inside a real horizontal RecyclerView,
 * reads the bound row views and clicks them. Each test wraps its adapter with listOf, then show
 * scrolls, measures and lays the list out at a fixed 400 by 100 so the asked-for row gets a bound
 * view holder. Taps go to lambdas that record into local lists, which the test then checks. The
 * preset test uses the full list PresetLibrary builds for a 64 by 48 screen. The category test
 * also swaps the default locale and restores it in a finally block.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imaging.PresetLibrary;

import display.ScreenSize;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

import models.FilterPreset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import types.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The filter list of the editors: the presets with their lock marks, and the category row. */
@RunWith(RobolectricTestRunner.class)
public class EffectAdapterTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own started
     * activity to host its lists.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** A horizontal list as the editors hold it, laid out with the given row on screen. */
    private RecyclerView.ViewHolder show(RecyclerView list, int position) {
        // Scrolling asks the layout manager to bring the position into view, but no holder exists
        // until the measure and layout pass below has run.
        list.scrollToPosition(position);
        // EXACTLY specs give the list a 400 by 100 viewport, because a list with no parent has
        // nothing else to size it and a zero-size list lays out no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);
        // The holder is looked up only after layout, so it reflects the adapter's current binding
        // for that position.
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Wraps an adapter in a list with a horizontal, non-reversed LinearLayoutManager; nothing is
     * laid out until show is called.
     */
    private RecyclerView listOf(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsThePresetsWithTheirLockMarksAndReportsTheTappedOne() {
        // The unchecked cast relies on buildPresets returning an ArrayList; the same list object
        // goes to the adapter, so presets.get(4) can be compared by identity with what a tap
        // reports.
        List<FilterPreset> presets = (ArrayList<FilterPreset>) new PresetLibrary().buildPresets(activity, new ScreenSize(64, 48));
        List<FilterPreset> tapped = new ArrayList<>();
        // As the GIF and video filter screens build it: the lock marks of the long list.
        RecyclerView list = listOf(new EffectAdapter(false, presets, activity, (preset, position) -> tapped.add(preset)));

        // Row 0 is the Normal preset and is unlocked: effectPresenterButton is shown and
        // totalEffectApplied is gone.
        View first = show(list, 0).itemView;
        assertEquals("Normal", ((TextView) first.findViewById(R.id.effectName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.effectPresenterButton).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.totalEffectApplied).getVisibility());

        // InterstitialAdManager locks every fourth preset.
        View fourth = show(list, 4).itemView;
        // At position 4 the two views are swapped compared with row 0: totalEffectApplied is
        // visible and effectPresenterButton is hidden.
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.totalEffectApplied).getVisibility());
        assertEquals(View.GONE, fourth.findViewById(R.id.effectPresenterButton).getVisibility());

        // A tap on a locked row still reaches the callback, handing over that exact preset object.
        fourth.performClick();
        assertEquals(1, tapped.size());
        assertSame(presets.get(4), tapped.get(0));
        // show runs layout again, so the row is rebound; after the tap it shows
        // effectPresenterButton, so the tap changed what this row binds.
        assertEquals(View.VISIBLE, show(list, 4).itemView.findViewById(R.id.effectPresenterButton).getVisibility());
    }

    @Test
    public void theCategoryRowNamesEachCategoryAndReportsTheTappedOne() {
        List<Category> tapped = new ArrayList<>();
        // No category list is passed in; the adapter supplies its own, with Category.GLITCH at
        // position 1.
        RecyclerView list = listOf(new FilterTypeAdapter(activity, (type, position) -> tapped.add(type)));

        View glitch = show(list, 1).itemView;
        assertEquals("Glitch", ((TextView) glitch.findViewById(R.id.labelTextView)).getText().toString());
        // The tap hands the Category constant itself, so the recorded list must equal a list
        // holding exactly GLITCH.
        glitch.performClick();
        assertEquals(List.of(Category.GLITCH), tapped);

        // A Turkish device lowers the I of GLITCH to a dotted i as well.
        Locale before = Locale.getDefault();
        // The JVM default locale is global to the test process, so the old value is saved and put
        // back in finally even when the assertion fails.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            // A new adapter and list are built after the switch so that the label is bound under
            // the Turkish locale; this listener ignores taps.
            View turkish = show(listOf(new FilterTypeAdapter(activity, (type, position) -> { })), 1).itemView;
            // The expected text is the same "Glitch", so the label must not change with the
            // default locale.
            assertEquals("Glitch", ((TextView) turkish.findViewById(R.id.labelTextView)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
