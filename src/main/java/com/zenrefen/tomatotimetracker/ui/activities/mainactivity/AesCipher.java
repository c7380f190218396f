/*
 * Lazily built singleton. On the first getInstance call it makes an AES key from the UTF-8 bytes
 * of a string supplied by ExtraString. It then prepares the static decryptCipher in
 * AES/ECB/PKCS5Padding mode, which later callers read through the shared static fields.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.ExtraString;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    public volatile static AesCipher instance;
    public static Cipher decryptCipher;
    public static SecretKeySpec keySpec;

    /**
     * Double-checked locking: the outer null test skips the lock once setup is done, and the inner
     * test stops two racing threads from both building the instance.
     */
    public static AesCipher getInstance() {
        if (instance == null) {
            synchronized (AesCipher.class) {
                if (instance == null) {
                    instance = new AesCipher();
                    keySpec = new SecretKeySpec(ExtraString.getAESAliOSSKeyString()
                            .getBytes(StandardCharsets.UTF_8), "AES");
                    //初始化加密和解密算法
                    try {
                        // Cipher.init rejects a key that is not 16, 24 or 32 bytes long. Any
                        // exception here is discarded, and getInstance still returns the instance.
                        Cipher encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                        encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
                        decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                        decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return instance;
    }
}
