/*
 * Supplies the fixed catalogue of text styles as FontItem objects, built anew on each request.
 * Each entry pairs a drawable resource, a text color, a font file name and the value 42, and
 * several entries reuse the same font file while differing in drawable or color.
 */
package app.jaltefen.utils;

import android.graphics.Color;

import com.blankj.utilcode.util.ColorUtils;
import maa.jaltefen.R;
import models.FontItem;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FontCatalog {
    /**
     * Wrapping Arrays.asList in a new ArrayList gives callers a resizable list they may change
     * without affecting later calls. The 13 entries keep the order written here, and the three
     * stream colors are read from resources each time this runs.
     */
    public static ArrayList<FontItem> getFonts() {
        return new ArrayList<>(Arrays.asList(

                new FontItem(R.drawable.x_speech_accent, Color.BLACK,
                        "speech_accent.ttf", 42),

                new FontItem(R.drawable.x_stream_lighter, ColorUtils.getColor(R.color.streamLighterColor),
                        "upheavtt.ttf", 42),

                new FontItem(R.drawable.x_stream_medium, ColorUtils.getColor(R.color.streamMediumColor),
                        "upheavtt.ttf", 42),

                new FontItem(R.drawable.x_stream_bold, ColorUtils.getColor(R.color.streamBoldColor),
                        "upheavtt.ttf", 42),

                new FontItem(R.drawable.x_space_mono, Color.BLACK,
                        "ChicagoFLF.ttf", 42),

                new FontItem(R.drawable.x_mac_os, Color.BLACK,
                        "windows_command_prompt.ttf", 42),

                new FontItem(R.drawable.x_windows_command_prompt, Color.BLACK,
                        "gum.ttf", 42),

                new FontItem(R.drawable.x_terminal, Color.BLACK,
                        "windows_command_prompt.ttf", 42),

                new FontItem(R.drawable.x_ibm_vga, Color.BLACK,
                        "ChicagoFLF.ttf", 42),

                new FontItem(R.drawable.x_commodore_64, Color.BLACK,
                        "windows_command_prompt.ttf", 42),

                new FontItem(R.drawable.x_retro_future, Color.WHITE,
                        "026-CAI978.ttf", 42),

                new FontItem(R.drawable.x_retro_brutal, Color.WHITE,
                        "026-CAI978.ttf", 42),
                new FontItem(R.drawable.x_retro_brutal_inverse, Color.WHITE,
                        "026-CAI978.ttf", 42)

        ));
    }
}
