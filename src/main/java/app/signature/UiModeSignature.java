/*
 * Builds a key that pairs the app-version signature from AppVersionSignature.obtain with the
 * night-mode bits of the current configuration, so one app version yields different keys in light
 * and dark mode. The digest, equality and hash each combine both parts.
 */
package app.signature;

import key.Key;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import util.HashUtil;

/**
 * A key object that generates a signature for the UI Mode
 */
public final class UiModeSignature implements Key {

    private final int uiMode;

    private final Key signature;

    private UiModeSignature(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    public static Key create(Context context) {
        final Key key = AppVersionSignature.obtain(context);
        // Masking with UI_MODE_NIGHT_MASK keeps only the night bits, so a change in the other UI
        // mode bits leaves the key unchanged.
        final int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, key);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        signature.updateDigest(messageDigest);
        // The mode follows the version signature's bytes as 4 big-endian bytes, ByteBuffer's
        // default order.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            final UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(signature, uiMode);
    }
}
