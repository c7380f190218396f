/*
 * Acts as both an RxJava consumer and a pull-to-refresh listener. The constructor's kind picks the
 * accept branch and fixes how target and arg are cast, so a wrong pairing fails with
 * ClassCastException on the first call.
 */
package callback;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.CallbackHandler;
import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.TaskCallback;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;

import api.ApiService;
import app.helpers.AppPrefs;
import app.util.ToastUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import login.LoginController;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Account requests; kind picks the case and how target and arg are cast.
 * Kind 0 (rx onSuccess of logging a device out; LoginController, LoginState): drops the row.
 * Kind 1 (rx doOnSubscribe of deleting the account; view): the button waits for the answer.
 * Kind 2 (pull to refresh on UserInfoActivity; SwipeRefreshLayout): reloads the account.
 */
public final class LoginRequestCallback implements Consumer, SwipeRefreshLayout.OnRefreshListener {

    public final Object target;
    public final int kind;
    public final Object arg;

    public LoginRequestCallback(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void accept(Object value) {
        // Kind 0 is the only explicit case; every other kind, including 1, falls to the default,
        // which treats arg as a View.
        switch (kind) {
            case 0: {
                LoginController controller = (LoginController) target;
                LoginController.LoginState state = (LoginController.LoginState) arg;
                Result result = (Result) value;
                if (result.isSuccessful()) {
                    // The row is looked up when the answer arrives, since earlier removals may
                    // have shifted it. On -1 the list is left as is, but the success toast still
                    // shows.
                    int position = state.getAdapterPosition();
                    if (position != -1) {
                        controller.devices.remove(position);
                        controller.notifyItemRemoved(position);
                    }
                    ToastUtils.showToast("已下线");
                } else {
                    ToastUtils.showToast("操作失败，请重试");
                }
                return;
            }
            default: {
                View view = (View) arg;
                // Disabling the button on subscribe keeps a second delete request from starting
                // while the first is pending.
                view.setEnabled(false);
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        UserInfoActivity activity = (UserInfoActivity) target;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) arg;
        // A fresh Retrofit instance and client are built on each refresh from the shared base
        // address and client factory.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(HttpClientFactory.BASE_URL);
        builder.client(HttpClientFactory.createClient());
        // The request runs on the io scheduler and delivers on the main thread. doFinally hands
        // the swipe layout to its action after success or error. TaskCallback kind 8 takes the
        // account and CallbackHandler kind 0 takes errors.
        builder.build().create(ApiService.class).getUserInfo(AppPrefs.getTimetrId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new ActionDispatcher(8, swipeRefreshLayout))
                .subscribe(new TaskCallback(8, activity), new CallbackHandler(0));
    }
}
