package app.cache.key;

import java.security.MessageDigest;

import m3.e_2;

/**
 * A {@link e_2} implementation whose digest is based on the object's {@link
 * Object#toString()} method.
 */
public final class ObjectKey implements e_2 {
  public final Object object;

  public ObjectKey(Object object) {
    // Null is rejected here so b, equals and hashCode can call methods on object unchecked.
    if (object == null) { throw new NullPointerException("Argument must not be null"); }
    this.object = object;
  }

  @Override
  public void b(MessageDigest messageDigest) {
    // The digest follows toString, while equals and hashCode follow the object's own equals and
    // hashCode.
    messageDigest.update(object.toString().getBytes(e_2.a));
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
