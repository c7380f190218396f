package app.cache.key;

import h4.l_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import m3.e_2;

/**
 * Key that combines another key with an int value.
 */
public final class PairKey implements e_2 {
  public final e_2 sourceKey;
  public final int viewHash;

  public PairKey(int viewHash, e_2 sourceKey) {
    this.viewHash = viewHash;
    this.sourceKey = sourceKey;
  }

  @Override
  public void b(MessageDigest messageDigest) {
    sourceKey.b(messageDigest);
    messageDigest.update(ByteBuffer.allocate(4).putInt(viewHash).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof PairKey) {
      PairKey other = (PairKey) o;
      // Both fields must match, and hashCode below draws on the same two.
      return viewHash == other.viewHash && sourceKey.equals(other.sourceKey);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return l_2.h(viewHash, sourceKey);
  }
}
