package app.signature;

import key.Key;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * See {@link #obtain(Context)}
 */
public abstract class AppVersionSignature {

    private static final String TAG = "AppVersionSignature";

    /**
     * Maps package name to its signature for the life of the process.
     */
    private static final ConcurrentMap versionSignatureCache = new ConcurrentHashMap();

    /**
     * Logs and returns null if the package can't be resolved.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            String s = "Cannot resolve info for" + context.getPackageName();
            Log.e(TAG, s, e);
        }
        return null;
    }

    /**
     * Uses the version code, not the version name. Without package info it falls back to a random
     * UUID, so the key differs on every process start.
     */
    @SuppressWarnings("deprecation")
    private static String getVersionName(PackageInfo info) {
        if (info != null) {
            return String.valueOf(info.versionCode);
        }
        return UUID.randomUUID().toString();
    }

    /**
     * Returns a signature built from the application's version code, falling back to a random
     * UUID if the package information can't be retrieved.
     *
     * <p>The signature is cached per package name, so successive calls return the same one.
     *
     * @param context Any context.
     */
    public static Key obtain(Context context) {
        String packageName = context.getPackageName();
        Key signature = (Key) versionSignatureCache.get(packageName);
        // Two threads may both build a signature here. putIfAbsent keeps the first one stored, and
        // the loser returns that one, so every caller sees the same instance.
        if (signature == null) {
            signature = createSignature(context);
            Key alreadyCreated = (Key) versionSignatureCache.putIfAbsent(packageName, signature);
            if (alreadyCreated != null) {
                return alreadyCreated;
            }
        }
        return signature;
    }


    /**
     * Creates a signature from the "{versionCode}".
     */
    private static Key createSignature(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        final String versionName = getVersionName(packageInfo);
        return new ObjectKey(versionName);
    }
}
