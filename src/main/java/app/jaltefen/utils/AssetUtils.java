/*
 * Lists the entry names directly under an asset folder as a raw list, which is empty rather than
 * null when the folder is missing, empty or cannot be read.
 */
package app.jaltefen.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AssetUtils {
    public static ArrayList listAssets(Context context, String path) {
        AssetManager assets = context.getAssets();
        ArrayList list = new ArrayList();
        List<String> files = null;
        try {
            String[] names = assets.list(path);
            if (names != null) files = Arrays.asList(names);
        } catch (IOException e) {
            // A failed listing is only logged; the caller still receives an empty list.
            Log.e("VAPORGRAM", "==> " + e.getMessage());
        }

        if (files != null) list.addAll(files);
        return list;
    }
}
