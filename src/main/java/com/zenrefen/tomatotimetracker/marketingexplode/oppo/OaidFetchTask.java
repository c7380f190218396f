/*
 * Fetches the device OAID asynchronously, encrypts it and reports an activation to a remote
 * endpoint. run only registers a listener with UMConfigure.getOaid, and all the work happens later
 * in onGetOaid. There the id is AES-encrypted, wrapped in an OPPOData, signed as JSON with MD5 and
 * POSTed synchronously with OkHttp. One timestamp, taken at the start of the callback, is used in
 * the body, in the signed string and in the header.
 */
package com.zenrefen.tomatotimetracker.marketingexplode.oppo;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.zenrefen.tomatotimetracker.App;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OaidFetchTask implements Runnable {
    @Override
    public final void run() {
        final int dataType = 1;
        UMConfigure.getOaid(App.appContext, new OnGetOaidListener() {
            @Override
            public final void onGetOaid(String oaid) {
                long time = System.currentTimeMillis();

                // AES-encrypt the OAID and Base64-encode it without line breaks
                String ouId = "";
                try {
                    byte[] oaidBytes = oaid.getBytes();
                    // The key bytes are decoded from Base64 with default flags. AES needs 16, 24
                    // or 32 of them; any other length makes init throw InvalidKeyException, which
                    // is rethrown below.
                    SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode("YOUR_OPPO_AES_KEY_BASE64", 0), "AES");
                    // PKCS5 padding rounds the output up to the next full 16-byte block and always
                    // adds at least one byte. For example, a 36-byte id becomes 48 bytes, which is
                    // then 64 Base64 characters.
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                    ouId = Base64.encodeToString(cipher.doFinal(oaidBytes), Base64.NO_WRAP)
                            .replaceAll("\r", "").replaceAll("\n", "");
                } catch (GeneralSecurityException e) {
                    // Any crypto failure leaves the callback as an unchecked exception, so no
                    // upload is attempted.
                    throw new RuntimeException(e);
                }

                OPPOData oppoData = new OPPOData(time, ouId, dataType);
                String json = new Gson().toJson(oppoData, new TypeToken<OPPOData>() {
                }.getType());

                String s = json + time + "YOUR_OPPO_SIGN_SECRET";
                String signature = "";
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                    messageDigest.update(s.getBytes("UTF-8"));
                    // The hex is zero-padded to 32 digits because BigInteger drops leading zero
                    // bytes; a digest starting with 0x0a would otherwise lose its first character.
                    signature = String.format("%1$032x", new BigInteger(1, messageDigest.digest()));
                } catch (Exception e) {

                }

                OkHttpClient client = new OkHttpClient().newBuilder().build();
                MediaType mediaType = MediaType.parse("application/json");
                RequestBody body = RequestBody.create(mediaType, json);
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url("https://api.ads.heytapmobi.com/api/uploadActiveData")
                        .method("POST", body)
                        .addHeader("signature", signature)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("timestamp", String.valueOf(time))
                        .build();
                Response response = null;
                try {
                    // execute blocks the callback's thread until the server replies or an
                    // IOException occurs.
                    response = client.newCall(request).execute();
                    response.body().string();
                } catch (IOException e) {
                    // the upload result is not used
                }
            }
        });
    }
}
