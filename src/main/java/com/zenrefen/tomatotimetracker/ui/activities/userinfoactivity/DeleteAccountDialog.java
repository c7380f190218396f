/*
 * Shows a confirmation dialog whose OK text stays locked for eight seconds after each show().
 * show() resets startTime, queues the first MSG_COUNTDOWN and makes OK only ask the user to wait.
 * CountdownHandler then relabels OK with the seconds left, once a second, until more than 8000 ms
 * have passed. At that point it stops the messages and gives OK the ClickHandler listener.
 */
package com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;

public class DeleteAccountDialog extends Dialog {

    public final TextView okText;
    public AlertDialog alertDialog;

    public static final int REQUEST_NONE = 0;
    /**
     * Reset on every show(), so each opening of the dialog counts a full eight seconds.
     */
    public long startTime = System.currentTimeMillis();
    public final Context context;

    public final CountdownHandler countdownHandler = new CountdownHandler();

    /**
     * The countdown Handler; ClickHandler kind 14, ActionDispatcher and ActionWrapper reach the
     * dialog through dialog.
     */
    public final class CountdownHandler extends Handler {
        public final DeleteAccountDialog dialog = DeleteAccountDialog.this;

        public static final int MSG_COUNTDOWN = 0;
        @Override
        public final void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                // For example, 2500 ms after show() the label reads ceil((8000 - 2500) / 1000) =
                // ceil(5.5) = 6, shown as "确定(6s)"; the first message, sent right after show(),
                // shows 8s.
                long elapsedTime = (System.currentTimeMillis() - startTime);

                // At exactly 8000 ms the else branch still runs once more. Inside this
                // Handler, the "this" passed to ClickHandler below is the Handler, not the dialog.
                if (elapsedTime > 8000) {
                    okText.setText("确定");

                    // 移除倒计时更新消息
                    countdownHandler.removeMessages(MSG_COUNTDOWN);

                    // 倒计时结束，设置确定按钮的点击事件
                    okText.setOnClickListener(new ClickHandler(14,this));
                } else {
                    // 更新TextView显示剩余秒数
                    okText.setText("确定(" + (int) Math.ceil((8000 - (System.currentTimeMillis() - startTime)) / 1000.0f) + "s" + ")");

                    // 继续发送下一次倒计时消息
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }


            }
        }
    }

    public DeleteAccountDialog(Context context) {
        super(context);
        this.context = context;

        // The no-title feature must be requested before setContentView adds content, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_delete_account);
        okText = this.findViewById(R.id.text_ok);

        TextView cancelText = this.findViewById(R.id.text_cancel);
        cancelText.setOnClickListener(new DialogActionListener(11, this));
    }

    @Override
    public final void show() {
        startTime = System.currentTimeMillis();
        super.show();
        // The message is only queued, so the wait listener set on the next line stays on OK until
        // the handler replaces it when the time is up.
        countdownHandler.sendEmptyMessage(0);
        okText.setOnClickListener(new PleaseWaitClickListener());
    }
}
