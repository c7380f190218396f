/*
 * A login chooser dialog with no title and a transparent background, offering two sign-in routes
 * and a close button; each route dismisses the dialog right after it starts.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import cn.timetr.android.R;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrefen.tomatotimetracker.ui.activities.idloginactivity.IDLoginActivity;

public class LoginDialog extends Dialog {

    public LoginDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_login);

        // Registers the app with the WeChat SDK and sends a SendAuth request for the
        // snsapi_userinfo scope; nothing here waits for the reply, so the dialog closes as soon as
        // the request is sent.
        findViewById(R.id.text_weixin).setOnClickListener(v -> {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
            dismiss();
        });

        findViewById(R.id.text_id).setOnClickListener(v -> {
            // Opens IDLoginActivity through the dialog's own context.
            getContext().startActivity(new Intent(getContext(), IDLoginActivity.class));
            dismiss();
        });

        findViewById(R.id.text_close).setOnClickListener(v -> dismiss());
    }

}
