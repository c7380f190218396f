/*
 * Shows a fixed notice in a dialog with no title, a transparent background and no cancel, with two
 * ranges of the text colored. Two text links and a close image each get a handler object that is
 * passed this dialog and a numeric code.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;


import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;

public class NewNameDialog extends Dialog {
    public TextView textContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches cannot dismiss it, so it closes only through the wired
        // click handlers or code.
        setCancelable(false);
        setContentView(R.layout.dialog_new_name);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        textContent = findViewById(R.id.text_content);
        String str = "用户您好，我们已全面启用新的名字“为之时间”，为之时间的寓意是为了您想做的事情花费时间，我们希望帮助用户更好的感知和掌控时间，取得想要的结果。现有时间记录软件及名字将逐步弃用，为了得到更好更及时的服务烦请使用为之时间！";
        final SpannableString spannableStr = new SpannableString(str);
        // The offsets are character indices into str, end exclusive, so characters 17 to 20 and 28
        // to 38 are colored. Any edit to the text shifts these ranges.
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#00B031")), 17, 21, 0);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#00B031")), 28, 39, 0);
        textContent.setText(spannableStr);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView textAppMarket = findViewById(R.id.text_app_market);
        TextView textDirectWebDownload = findViewById(R.id.text_direct_web_download);
        textAppMarket.setOnClickListener(new DialogActionListener(15, this));
        textDirectWebDownload.setOnClickListener(new ClickHandler(16, this));

        findViewById(R.id.image_close).setOnClickListener(new app.anim.ClickHandler(23, this));
    }

    public NewNameDialog(@NonNull Context context) {
        super(context);
    }
}
