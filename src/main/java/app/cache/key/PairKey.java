/*
 * A Glide Key that pairs a source key with an int. The digest takes the source key's bytes
 * followed by the int as four big-endian bytes, so 1 appends 00 00 00 01. Two PairKeys are equal
 * only when both parts are equal.
 */
package app.cache.key;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * Key that combines another key with an int value.
 */
public final class PairKey implements Key {
  public final Key sourceKey;
  public final int viewHash;

  public PairKey(int viewHash, Key sourceKey) {
    this.viewHash = viewHash;
    this.sourceKey = sourceKey;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    sourceKey.updateDiskCacheKey(messageDigest);
    messageDigest.update(ByteBuffer.allocate(4).putInt(viewHash).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof PairKey) {
      PairKey other = (PairKey) o;
      return viewHash == other.viewHash && sourceKey.equals(other.sourceKey);
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields that equals compares, so equal keys always get equal hashes.
    return Util.hashCode(sourceKey, viewHash);
  }
}
