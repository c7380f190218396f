package app.cache.key;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A signature that adds nothing to the digest.
 */
public final class EmptySignature implements Key {
  /**
   * Shared instance; it feeds no bytes, so every use digests alike.
   */
  public static final EmptySignature INSTANCE = new EmptySignature();

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
