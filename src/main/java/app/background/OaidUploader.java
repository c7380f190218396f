/*
 * Sends an OAID from the Umeng callback to an advertiser behaviour upload endpoint. onGetOaid puts
 * the id in as the user id of one VIVOAction and wraps that in a VIVOData list. It then serializes
 * the list with Gson and POSTs it as JSON, with a timestamp and a nonce in the query string. The
 * request runs synchronously, and an IOException is caught so none leaves the callback.
 */
package app.background;

import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.zenrefen.tomatotimetracker.marketingexplode.vivo.VIVOAction;
import com.zenrefen.tomatotimetracker.marketingexplode.vivo.VIVOData;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OaidUploader implements OnGetOaidListener {
    @Override
    public final void onGetOaid(final String oaid) {
        Thread.currentThread().toString();
        String uuid = UUID.randomUUID().toString();
        // A random UUID string has 36 characters, four of them dashes, so the nonce is 32 hex
        // characters.
        String noce = uuid.replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis());

        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();
        MediaType mediaType = MediaType.parse("application/json");
        VIVOData vivoData = new VIVOData();
        List<VIVOAction> actionList = new ArrayList<>();
        VIVOAction action = new VIVOAction();
        action.setUserId(oaid);
        actionList.add(action);
        vivoData.setDataList(actionList);
        String vivoDataJson = new Gson().toJson(vivoData);
        RequestBody body = RequestBody.create(mediaType, vivoDataJson);

        Request request = new Request.Builder()
                .url("https://marketing-api.vivo.com.cn/openapi/v1/advertiser/behavior/upload?" +
                        "access_token=YOUR_ACCESS_TOKEN" +
                        "&timestamp=" + timestamp + "&nonce=" + noce + "&advertiser_id=YOUR_ADVERTISER_ID")
                .method("POST", body)
                .addHeader("Content-Type", "application/json")
                .build();
        try {
            // execute() blocks the thread that delivered the callback until the server answers or
            // the call fails.
            Response response = client.newCall(request).execute();
            String result = response.body().string();
        }  catch (IOException e) {
            String eMsg = e.toString();
        }
    }
}
