/*
 * Lists the entry names directly under the "fonts" asset folder, as bare names rather than paths.
 * It always returns a non-null list: an IOException is logged and swallowed, and a null listing
 * adds nothing, so both cases give an empty list.
 */
package app.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FontAssetLister {
    public static List listFontAssets(Context context) {
        ArrayList fonts;
        List fontList;
        AssetManager am = context.getAssets();
        fonts = new ArrayList<String>();
        fontList = null;
        try {
            String[] list = am.list("fonts");
            if (list != null) {
                fontList = new ArrayList(Arrays.asList(list));
            }
        } catch (IOException e) {
            Log.e("VAPORGRAM", "==> " + e.getMessage());
        }
        // fontList stays null when list() threw or returned null.
        if (fontList != null)
            fonts.addAll(fontList);
        return fonts;
    }

}
