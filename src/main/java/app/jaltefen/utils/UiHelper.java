/*
 * Gathers unrelated static view helpers that share no state; each works only on the views or
 * values passed in.
 */
package app.jaltefen.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import models.AspectRatio;

import java.util.ArrayList;
import java.util.List;

public abstract class UiHelper {

    /**
     * Returns a new list on each call with five presets, each giving the ratio parts and a
     * matching pixel size, such as 9 by 16 at 720 by 1280.
     */
    public static List<AspectRatio> getAspectRatios() {
        List<AspectRatio> items = new ArrayList<>();
        items.add(new AspectRatio("Ratio", "9:16", 9f, 16f, 720, 1280));
        items.add(new AspectRatio("Ratio", "16:9", 16f, 9f, 1280, 720));
        items.add(new AspectRatio("Ratio", "1:1", 1f, 1f, 1080, 1080));
        items.add(new AspectRatio("Ratio", "4:3", 4f, 3f, 1024, 768));
        items.add(new AspectRatio("Ratio", "3:4", 3f, 4f, 768, 1024));
        return items;
    }

    /**
     * Call on the UI thread. The view is shown at once, and a background thread waits 500 ms and
     * then hides it on the UI thread. If the wait is interrupted, the interruption is logged and
     * the view is hidden early.
     */
    public static void showThenHide(Activity activity, View view) {
        view.setVisibility(View.VISIBLE);
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    Log.e("VAPORGRAM", "==> " + ex.getMessage());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }
        };
        thread.start();
    }

    public static void trimTrailingWhitespace(EditText text) {
        if (text != null && !text.getText().toString().isEmpty()) {
            // Removes every trailing whitespace character, newlines included, so hi followed by a
            // space and a newline becomes hi. setText resets the cursor, so the next line moves it
            // to the end.
            text.setText(text.getText().toString().replaceAll("\\s+$", ""));
            text.setSelection(text.getText().toString().length());
        }
    }

    public static void setTintColor(ImageView imageView, int backgroundColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(backgroundColor);
        ImageViewCompat.setImageTintList(imageView, colorStateList);
    }

}
