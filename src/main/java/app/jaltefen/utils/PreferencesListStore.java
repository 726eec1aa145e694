/*
 * Persists lists in the app's default SharedPreferences, with each list saved as one string under
 * its key. String lists are joined with a fixed delimiter on write and split on it on read.
 * TextStyleProperties lists take the same path as one Gson JSON string per item.
 */
package app.jaltefen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import maa.jaltefen.utils.models.TextStyleProperties;

import java.util.ArrayList;
import java.util.Arrays;

public class PreferencesListStore {
    private SharedPreferences preferences;
    private String defaultValue = "";

    public PreferencesListStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the put methods call this; the getters pass the key straight to SharedPreferences.
     */
    public void validateKey(String key) {
        if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
    }

    public ArrayList<String> getStringList(String key) {
        String stringList = preferences.getString(key, this.defaultValue);
        // An item that itself contains the delimiter comes back as two items.
        String[] split = TextUtils.split(stringList, "‚‗‚");
        return new ArrayList<>(Arrays.asList(split));
    }

    public ArrayList<TextStyleProperties> getObjectList(String key) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(key);
        ArrayList<TextStyleProperties> objectList = new ArrayList<>();

        for (String jsonText : stringList) {
            // Each element is parsed on its own, so the result keeps the saved order.
            TextStyleProperties item = gson.fromJson(jsonText, TextStyleProperties.class);
            objectList.add(item);
        }

        return objectList;
    }

    public void putStringList(String key, ArrayList<String> stringList) {
        validateKey(key);
        String[] items = stringList.toArray(new String[stringList.size()]);
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, TextUtils.join("‚‗‚", items)).apply();
    }

    public void putObjectList(String key, ArrayList<TextStyleProperties> items) {
        validateKey(key);
        Gson gson = new Gson();
        ArrayList<String> objStrings = new ArrayList<>();

        for (TextStyleProperties item : items) {
            objStrings.add(gson.toJson(item));
        }

        putStringList(key, objStrings);
    }

}
