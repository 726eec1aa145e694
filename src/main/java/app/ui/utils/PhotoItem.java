package app.ui.utils;

import android.net.Uri;

/**
 * One saved file in MyCreations' lists.
 */
public class PhotoItem {
    public Uri uri;
}
