/*
 * Builds a titleless dialog with a transparent background that offers five follow-up actions for a
 * plan, and forwards each button tap to one ActionListener. The listener is a public field that is
 * read at click time, so it can be set after construction. Taps while it is still null are
 * ignored. CompanyClickListener creates this dialog and sets a CompanyActionHandler as its
 * listener.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import cn.timetr.android.R;

/**
 * 选择专注事项对应的动作的对话框
 */
public class CompanyActionDialog extends Dialog {

    /**
     * Read inside each click handler rather than captured in the constructor, so assigning it
     * after new still takes effect.
     */
    public ActionListener listener;

    public CompanyActionDialog(@NonNull Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        // A fully transparent color, so only what the inflated layout draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000)); // 背景色
        setCancelable(true);

        setContentView(R.layout.dialog_company_action);

        findViewById(R.id.choose_application).setOnClickListener(v -> {
            if (listener != null) {
                listener.chooseApplication();
            }
        });

        findViewById(R.id.choose_lock_phone).setOnClickListener(v -> {
            if (listener != null) {
                listener.chooseLockPhone();
            }
        });

        findViewById(R.id.choose_back_home).setOnClickListener(v -> {
            if (listener != null) {
                listener.chooseBackHome();
            }
        });

        findViewById(R.id.choose_exit_app).setOnClickListener(v -> {
            if (listener != null) {
                listener.chooseExitApp();
            }
        });

        findViewById(R.id.choose_lock_screen).setOnClickListener(v -> {
            if (listener != null) {
                listener.chooseLockScreen();
            }
        });
    }

    public interface ActionListener {
        /**
         * 选择打开指定应用
         */
        void chooseApplication();

        /**
         * 选择锁机
         */
        void chooseLockPhone();

        /**
         * 选择返回主页
         */
        void chooseBackHome();

        /**
         * 选择退出应用
         */
        void chooseExitApp();

        /**
         * 选择锁屏
         */
        void chooseLockScreen();
    }
}
