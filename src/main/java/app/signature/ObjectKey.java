package app.signature;

import androidx.annotation.NonNull;

import app.image.j_2;

import java.security.MessageDigest;

/**
 * Key built around one object. The digest and equality are computed differently.
 */
public final class ObjectKey implements l.c {
    public final Object object;

    /**
     * Object as key.
     * @param object The identifier to be inserted into cache key
     */
    public ObjectKey(@NonNull Object object) {
        this.object = j_2.d(object);
    }


    @Override
    public void a(@NonNull MessageDigest messageDigest) {
        // The digest depends only on toString, while equality uses equals. Unequal objects with
        // the same toString yield the same digest.
        messageDigest.update(object.toString().getBytes(b_4));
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
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
