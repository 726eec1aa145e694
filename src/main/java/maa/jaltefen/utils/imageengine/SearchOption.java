package maa.jaltefen.utils.imageengine;

import android.content.Context;

import java.util.Locale;

/**
 * What one image search asks for. The filters start at "any" and the language at the device's.
 */
public class SearchOption {
    public String keyword = "";
    public Locale language;
    public boolean isSafe = false;
    public String similarSearchHint = "";
    public SearchColor color = SearchColor.ANY;
    public SearchType type = SearchType.ANY;
    public SearchSize size = SearchSize.ANY;
    public SearchTime time = SearchTime.ANY;
    public SearchLicense license = SearchLicense.ANY;

    public SearchOption(Context context) {
        language = context.getResources().getConfiguration().getLocales().get(0);
    }
}
