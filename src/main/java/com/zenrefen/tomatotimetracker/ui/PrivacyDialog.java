/*
 * Shows the first-run privacy notice. The two agreement titles inside its text become colored,
 * non-underlined links that open PrivacyActivity. The dialog is not cancelable, so the back key
 * and outside taps do not close it. The disagree and agree buttons get handlers that receive this
 * dialog.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

import app.anim.ClickHandler;
import com.zenrefen.tomatotimetracker.ui.activities.privacy.PrivacyActivity;

public class PrivacyDialog extends Dialog {

    public PrivacyListener listener;

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        setContentView(R.layout.dialog_privacy);

        TextView textView = findViewById(R.id.text_content);
        String first = "感谢您下载此软件使用。\n";
        String second = "这是一款为考研学子们量身打造的时间管理软件，它将是您学习的好陪伴、记录时间的好工具、安排计划的好软件。\n";
        String next = "您可以点击查看《隐私协议》和《用户协议》，有详细的隐私政策信息。\n";
        String last = "点击同意，即表示您知晓以上内容并同意以上协议。";
        String content = first + second + next + last;
        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(content);

        // Each link range runs from the title's index to that index plus its length; each
        // bracketed title is 6 characters, so a title found at index 40 spans 40 to 46.
        int privacyStart = content.indexOf("《隐私协议》");
        int privacyEnd = privacyStart + "《隐私协议》".length();
        int userStart = content.indexOf("《用户协议》");
        int userEnd = userStart + "《用户协议》".length();

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5d7a9c")), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Overriding updateDrawState without calling super skips the default link styling, so
        // there is no underline and the color comes only from the ForegroundColorSpan above.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens PrivacyActivity with no "type" extra, unlike the second title, whose link
                // passes type 2.
                getContext().startActivity(new Intent(getContext(), PrivacyActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5d7a9c")), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                intent.putExtra("type", 2);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the tap background on a link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);


        findViewById(R.id.text_disagree).setOnClickListener(new ClickHandler(3, this));

        findViewById(R.id.text_agree).setOnClickListener(new MultiActionClickListener(0, this));
    }

    public interface PrivacyListener {
    }

}
