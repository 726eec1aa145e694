/*
 * Wraps one object as a Key: equals and hashCode delegate straight to the wrapped object, and the
 * digest is fed the bytes of its toString text.
 */
package app.signature;

import key.Key;

import java.security.MessageDigest;

import util.Preconditions;

/**
 * A key which attempts to delegate work to Object.equals and Object.hashCode.
 */
public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // The digest depends only on toString, so two unequal objects that print the same text
        // feed identical bytes to the digest.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object +
                '}';
    }
}
