/*
 * Declares the server's REST routes as a Retrofit interface, one annotated method per route,
 * grouped by the table or area they touch. A caller gets an implementation by calling create on a
 * Retrofit instance, as the complete-plan DAO does with ServerSync.buildRetrofit(), and then
 * subscribes to the result. Most calls return RxJava Observables wrapped in Result. The two logins
 * and the two payment orders return Call objects that the caller must execute or enqueue itself,
 * and the two time calls return a bare Long with no Result wrapper.
 */
package api;

import com.zenrefen.tomatotimetracker.server.LoginDevice;
import com.zenrefen.tomatotimetracker.server.PayBody;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.Sync;
import com.zenrefen.tomatotimetracker.server.SyncAndMaxTime;
import com.zenrefen.tomatotimetracker.server.SyncCompare;
import com.zenrefen.tomatotimetracker.server.servertable.Classification;
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.server.servertable.CompletePlan;
import com.zenrefen.tomatotimetracker.server.servertable.NFC;
import com.zenrefen.tomatotimetracker.server.servertable.Plan;
import com.zenrefen.tomatotimetracker.server.servertable.YourTime;
import com.zenrefen.tomatotimetracker.ui.Login4ID;
import com.zenrefen.tomatotimetracker.ui.User;
import com.zenrefen.tomatotimetracker.ui.WeixinLogin;
import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.AliPayOrder;
import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.WeiXinPayOrder;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's endpoints. The first argument of the account calls is the account id
 * (AppPrefs.getTimetrId()); the Authorization header (AuthInterceptor) proves it.
 */
public interface ApiService {

    // 分类
    @POST("classification/add")
    Observable<Result<String>> addClassification(@Query("id") long id, @Body Classification classification);

    /**
     * The classification routes put the account id in the query string. The record goes either as
     * a request body, serialized by the converter the Retrofit instance was built with, or as a
     * second query key such as cid.
     */
    @POST("classification/update")
    Observable<Result<Long>> updateClassification(@Query("id") long id, @Body Classification classification);

    /**
     * Retrofit sends the request only when the returned Observable is subscribed, so calling this
     * method by itself touches no network.
     */
    @POST("classification/delete")
    Observable<Result<Long>> deleteClassification(@Query("id") long id, @Query("cid") long cid);

    // 分类和计划的关系
    @POST("classificationAndPlan/add")
    Observable<Result<Long>> addClassificationAndPlan(@Query("id") long id, @Body ClassificationAndPlan classificationAndPlan);

    @POST("classificationAndPlan/update")
    Observable<Result<Long>> updateClassificationAndPlan(@Query("id") long id, @Body ClassificationAndPlan classificationAndPlan);

    @POST("classificationAndPlan/delete")
    Observable<Result<Long>> deleteClassificationAndPlan(@Query("id") long id, @Query("capid") long capid);

    // 计划
    @POST("plan/add")
    Observable<Result<String>> addPlan(@Query("id") long id, @Body Plan plan);

    @POST("plan/update")
    Observable<Result<Long>> updatePlan(@Query("id") long id, @Body Plan plan);

    @POST("plan/delete")
    Observable<Result<Long>> deletePlan(@Query("id") long id, @Query("pid") long pid);

    // 完成的计划
    @POST("completePlan/add")
    Observable<Result<Long>> addCompletePlan(@Query("id") long id, @Body CompletePlan completePlan);

    @POST("completePlan/update")
    Observable<Result<Long>> updateCompletePlan(@Query("id") long id, @Body CompletePlan completePlan);

    @POST("completePlan/delete")
    Observable<Result<Long>> deleteCompletePlan(@Query("id") long id, @Query("cpid") long cpid);

    // NFC
    @POST("nfc/update")
    Observable<Result<Long>> updateNfc(@Query("id") long id, @Body NFC nfc);

    /**
     * The NFC key travels as a String query value, unlike the numeric keys of the other delete
     * routes.
     */
    @POST("nfc/delete")
    Observable<Result<Long>> deleteNfc(@Query("id") long id, @Query("nfcid") String nfcId);

    // 图片
    @POST("image/delete")
    Observable<Result<String>> deleteImage(@Query("id") long id);

    /** Image storage credentials, AES-encrypted and Base64-encoded. */
    @GET("image/token")
    Observable<Result<String>> getOssToken(@Query("id") long id);

    // 同步
    @GET("sync/compare")
    Observable<Result<SyncCompare>> getSyncCompare(@Query("id") long id, @Query("deviceName") String deviceName);

    /**
     * This route posts the SyncCompare as the body, whereas the compare call above is a GET that
     * names the device in the query.
     */
    @POST("sync/fetch")
    Observable<Result<Sync>> fetchSyncData(@Query("id") long id, @Body SyncCompare syncCompare);

    @GET("sync/fetchAll")
    Observable<Result<Sync>> fetchAllSyncData(@Query("id") long id);

    @POST("sync/upload")
    Observable<Result<Long>> uploadSync(@Query("id") long id, @Body SyncAndMaxTime syncAndMaxTime);

    @POST("yourTime/update")
    Observable<Result<Long>> updateYourTime(@Query("id") long id, @Body YourTime yourTime);

    // 账号
    @POST("login/id")
    Call<Result<User>> loginById(@Body Login4ID login);

    /**
     * Both logins return a Call rather than an Observable, so no Rx scheduler applies and the
     * caller chooses between execute and enqueue.
     */
    @POST("login/weixin")
    Call<Result<User>> loginByWeixin(@Body WeixinLogin login);

    @GET("user/info")
    Observable<Result<User>> getUserInfo(@Query("id") long id);

    @GET("user/devices")
    Observable<Result<List<LoginDevice>>> getLoginDevices(@Query("id") long id);

    /**
     * The device to sign out is named in the query, and the route is user/device/logout even
     * though the method is called loginDevice.
     */
    @POST("user/device/logout")
    Observable<Result<String>> loginDevice(@Query("id") long id, @Query("deviceName") String deviceName);

    @FormUrlEncoded
    @POST("user/password")
    Observable<Result<String>> updatePassword(@Query("id") long id, @Field("password") String password);

    @POST("user/delete")
    Observable<Result<String>> deleteAccount(@Query("id") long id);

    // 服务器时间
    @GET("time")
    Observable<Long> query(@Query("app") String app);

    /**
     * queryProducts calls the same time route with the same app parameter as query(String); only
     * the method name differs. The vip query below reuses the name query, and Java picks between
     * the two by argument type: long for vip, String for time.
     */
    @GET("time")
    Observable<Long> queryProducts(@Query("app") String app);

    // 会员
    @GET("vip/query")
    Observable<Result<Long>> query(@Query("id") long id);

    /**
     * Returns a Call whose Result holds a WeiXinPayOrder; the Alipay route below mirrors it with
     * AliPayOrder.
     */
    @POST("pay/weixin")
    Call<Result<WeiXinPayOrder>> createWeiXinOrder(@Query("id") long id, @Body PayBody payBody);

    @POST("pay/alipay")
    Call<Result<AliPayOrder>> createAliPayOrder(@Query("id") long id, @Body PayBody payBody);
}
