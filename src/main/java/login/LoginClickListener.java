package login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.Login4ID;
import com.zenrefen.tomatotimetracker.ui.activities.idloginactivity.IDLoginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.idloginactivity.LoginCallback;

import api.ApiService;
import app.util.ToastUtils;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The login button of IDLoginActivity: sends the ID and password to the server; LoginCallback
 * handles the answer.
 */
public final class LoginClickListener implements View.OnClickListener {

    public final IDLoginActivity activity;
    public final EditText idText;
    public final EditText passwordText;

    public LoginClickListener(IDLoginActivity activity, EditText idText, EditText passwordText) {
        this.activity = activity;
        this.idText = idText;
        this.passwordText = passwordText;
    }

    @Override
    public void onClick(View v) {
        String idString = idText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (TextUtils.isEmpty(idString) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入ID和密码");
            return;
        }
        long id;
        try {
            id = Long.parseLong(idString);
        } catch (NumberFormatException e) {
            ToastUtils.showToast("ID格式不正确");
            return;
        }
        LoadingDialog loadingDialog = LoadingDialog.create(activity);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(HttpClientFactory.BASE_URL)
                .client(HttpClientFactory.createClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        retrofit.create(ApiService.class).loginById(new Login4ID(id, password))
                .enqueue(new LoginCallback(activity, loadingDialog));
    }
}
