/*
 * Adds an Authorization header to every request that passes through it, building a new token on
 * each call from the stored user id, salt, login time and a time two minutes ahead. The token
 * becomes JSON and is encrypted under a fresh random AES key. That key is then encrypted with an
 * RSA public key. The two results, in text form, make up the header before the request continues
 * down the chain.
 */
package com.zenrefen.tomatotimetracker;

import com.google.gson.Gson;
import app.helpers.AppPrefs;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.server.UserToken;
import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.ExtraString;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // 12 * 10 * 1000 is 120000 ms, so the second value is two minutes past now; missing prefs
        // give an empty salt and a login time of -1.
        UserToken token = new UserToken(AppPrefs.getTimetrId(), System.currentTimeMillis() + 12 * 10 * 1000,
                AppPrefs.prefs.getString("salt2", ""), AppPrefs.prefs.getLong("login_time", -1));
        String tokenJson = new Gson().toJson(token);

        String authHeader = "";
        // The token is AES-encrypted with a random key, the key is RSA-encrypted with the server's public key
        try {
            // With its four hyphens removed, the UUID is 32 hex characters; the first 16, one
            // UTF-8 byte each, make a 16-byte key, so the cipher runs as AES-128.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String aesKey = uuid.substring(0, 16);
            SecretKeySpec aesKeySpec = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKeySpec);
            byte[] aesEncryptedBytes = aesCipher.doFinal(tokenJson.getBytes(StandardCharsets.UTF_8));
            String aesEncryptedData = ToastUtils.encodeToString(aesEncryptedBytes);

            String rsaPublicKeyString = ExtraString.getRSAPublicKeyString();
            byte[] keyBytes = ToastUtils.decodeToBytes(rsaPublicKeyString);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encryptedBytes = rsaCipher.doFinal(aesKey.getBytes(StandardCharsets.UTF_8));
            String encryptedAESKeyString = ToastUtils.encodeToString(encryptedBytes);

            // The encrypted token comes first, then a dot, then the encrypted key.
            authHeader = aesEncryptedData + "." + encryptedAESKeyString;
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }

        Request modifiedRequest = originalRequest.newBuilder()
                .header("Authorization", authHeader)
                .build();

        return chain.proceed(modifiedRequest);
    }
}
