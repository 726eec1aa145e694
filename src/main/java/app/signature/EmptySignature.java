package app.signature;

import key.Key;

import java.security.MessageDigest;

/**
 * A signature that never invalidates since it contains no salt and produces no message digest.
 */
public final class EmptySignature implements Key {

    /**
     * There is only this one instance, so the default identity equality is enough.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    /**
     * Returns a singleton {@link EmptySignature}.
     */
    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * It adds no bytes, so it leaves any digest it joins unchanged.
     */
    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
