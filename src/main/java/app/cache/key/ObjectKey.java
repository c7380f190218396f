/*
 * A Glide Key that wraps any non-null object. Equality and hashing use the object's own equals and
 * hashCode. The disk-cache digest uses its toString bytes in Key.CHARSET, so objects meant to
 * share a cache entry need matching toString output.
 */
package app.cache.key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A {@link Key} implementation whose digest is based on the object's {@link
 * Object#toString()} method.
 */
public final class ObjectKey implements Key {
  public final Object object;

  public ObjectKey(Object object) {
    // Rejecting null here means the digest, equals and hashCode methods never need their own null
    // checks.
    if (object == null) { throw new NullPointerException("Argument must not be null"); }
    this.object = object;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(object.toString().getBytes(Key.CHARSET));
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
