package com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity;

import com.zenrefen.tomatotimetracker.HttpClientFactory;

/**
 * The keys the server hands out: the server's RSA public key (Base64 X.509) for the
 * Authorization header and the AES key of the image storage credentials. No key is kept in the
 * code; both come from the settings read by HttpClientFactory.
 */
public final class ExtraString {

    public static String getRSAPublicKeyString() {
        return HttpClientFactory.getSetting("timetr.rsa.public.key", "rsa_public_key");
    }

    public static String getAESAliOSSKeyString() {
        return HttpClientFactory.getSetting("timetr.oss.aes.key", "oss_aes_key");
    }
}
