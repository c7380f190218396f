package app.cache.key;

import java.security.MessageDigest;

import m3.e_2;

/**
 * A signature that adds nothing to the digest.
 */
public final class EmptySignature implements e_2 {
  /**
   * Shared instance; it feeds no bytes, so every use digests alike.
   */
  public static final EmptySignature INSTANCE = new EmptySignature();

  @Override
  public void b(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
