/*
 * Builds lists of AssetEntry objects from asset names: LUTs from every subfolder of luts, and
 * presets from the top level of presets.
 */
package app.jaltefen.utils;

import android.content.Context;

import java.util.ArrayList;

import model.AssetEntry;

public abstract class EffectLoader {

    public static ArrayList loadLuts(Context context) {
        ArrayList pathLists = AssetUtils.listAssets(context, "luts");

        ArrayList list = new ArrayList();

        for(int i=0;i<pathLists.size();i++) {
            String subpath = "luts/"+pathLists.get(i);

            ArrayList assets = AssetUtils.listAssets(context, subpath);

            for ( int j=0;j<assets.size();j++) {
                // Only the bare file name is passed, without its luts/ subfolder.
                list.add(new AssetEntry((String) assets.get(j)));
            }
        }
        return list;
    }

    public static ArrayList loadPresets(Context context) {
        ArrayList pathLists = AssetUtils.listAssets(context, "presets");

        ArrayList list = new ArrayList();


            // Only direct entries of presets are listed, and no subfolders are read.
            for ( int j=0;j<pathLists.size();j++) {
                list.add(new AssetEntry((String) pathLists.get(j)));
            }

        return list;
    }
}
