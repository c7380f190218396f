package app.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one crash-log report (a JSON text) to the report address it was made with.
 */
public final class ErrorReporter {

    public final String url;

    public ErrorReporter(String url) {
        this.url = url;
    }

    /** Posts json; true when the server took it. Runs on the calling thread. */
    public boolean send(String json) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(json, MediaType.get("application/json; charset=utf-8")))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
