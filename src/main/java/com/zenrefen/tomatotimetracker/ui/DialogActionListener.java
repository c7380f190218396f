/*
 * One click listener class serves many unrelated buttons: the int action chosen at construction
 * picks a branch in onClick, and target is cast to the object that branch expects. Branches
 * dismiss dialogs, run a network query, restart a timed hint, broadcast to the markdown editor,
 * request permissions, open plugin and password dialogs, or open the store listing. A target of
 * the wrong type for its action fails with ClassCastException at the cast.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.ClickHandler;
import com.zenrefen.tomatotimetracker.MultiClickListener;
import com.zenrefen.tomatotimetracker.SettingsCallback;
import com.zenrefen.tomatotimetracker.CallbackDialog;
import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.editremarkmdactivity.EditRemarkMDActivity;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.LocalBackupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.ChooseLocationActivity;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.DeleteAccountDialog;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoCallback;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WaveView;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;
import com.zenrefen.tomatotimetracker.ui.dialogs.NewNameDialog;
import com.zenrefen.tomatotimetracker.utils.AppUsageUtil;

import actions.ActionWrapper;
import api.ApiService;
import callbacks.DialogShowConsumer;
import flags.WaveFlags;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import wave.WaveHideTask;

public final class DialogActionListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public DialogActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Only 0 to 4 and 6 to 14 have their own branches; 5, negative values and anything above
        // 14 all fall to default, which expects a NewNameDialog.
        switch (this.action) {
            case 0: {
                PlanNameDialog self = (PlanNameDialog) target;
                self.dismiss();
                break;
            }
            case 1: {
                ActionSheetDialog self = (ActionSheetDialog) target;
                self.dismiss();
                break;
            }
            case 2: {
                TimeErrorDialog self = (TimeErrorDialog) target;
                // A Retrofit instance is built on each click, with a scalars converter so the body
                // arrives as a plain string and an RxJava2 adapter so query returns an Observable.
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
                retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                retrofitBuilder.baseUrl(HttpClientFactory.BASE_URL);
                // The request runs on the IO scheduler and results come back on the main thread;
                // because observeOn comes before doOnSubscribe and doFinally, the finally action
                // also runs on the main thread.
                Observable request = retrofitBuilder.build().create(ApiService.class).query("为之时间是最棒的计时软件")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // doOnSubscribe fires on the clicking thread when subscription starts, and
                // doFinally after success, error or disposal.
                Observable observable = request.doOnSubscribe(new DialogShowConsumer(4, self))
                        .doFinally(new ActionWrapper(3, self));
                // Success goes to ActionDispatcher kind 2, errors to SettingsCallback kind 3.
                observable.subscribe(
                        new ActionDispatcher(2, self),
                        new SettingsCallback(3));
                break;
            }
            case 3: {
                CountdownCalendarStyleActivity2 self = (CountdownCalendarStyleActivity2) target;
                // 显示提示
                self.handler.removeCallbacks(self.hideTask);
                // The pending hideTask is removed first so each tap restarts the 3000 ms delay:
                // taps at 0 s and 2 s hide the hint at 5 s, not at 3 s.
                self.hintView.setVisibility(View.VISIBLE);
                self.handler.postDelayed(self.hideTask, 3000);
                break;
            }
            case 4: {
                EditRemarkMDActivity self = (EditRemarkMDActivity) target;
                // The focused view decides which extra the add-node broadcast carries.
                View v1 = self.getCurrentFocus();
                Intent intent;
                boolean shouldCheck = false;
                if (v1 != null) {
                    mdeditor.Node savedItem;
                    View itemView = self.recyclerView.findContainingItemView(v1);
                    RecyclerView.ViewHolder vh = itemView == null ? null : self.recyclerView.getChildViewHolder(itemView);
                    // shouldCheck is set only when focus is an EditText inside a row whose node is
                    // a TextNode and that field is empty or has its cursor at position 0; for
                    // example, the cursor at 0 in "abc" qualifies, at 2 it does not. Any other
                    // focus, or none, sends type 1.
                    if (vh != null && (savedItem = (mdeditor.Node) self.adapter.nodes.get(vh.getBindingAdapterPosition())) instanceof textnode.TextNode && v1 instanceof EditText) {
                        EditText v2 = (EditText) v1;
                        if (TextUtils.isEmpty(v2.getText().toString()) || v2.getSelectionStart() == 0) {
                            shouldCheck = true;
                        }
                    }
                }
                if (shouldCheck) {
                    intent = new Intent("com.zenrefen.tomatotimetracker.add.node");
                    intent.putExtra("change_check_node", true);
                } else {
                    intent = new Intent("com.zenrefen.tomatotimetracker.add.node");
                    intent.putExtra("type", 1);
                }
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for the add.node action get it.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(intent);
                break;
            }
            case 6: {
                LocalBackupFragment self = (LocalBackupFragment) target;
                // Assumes the fragment is hosted by SettingInnerActivity; its requestPermission
                // reports the outcome to a BackupPermissionListener for this fragment.
                SettingInnerActivity activity = (SettingInnerActivity) self.getActivity();
                activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.BackupPermissionListener(self));
                break;
            }
            case 7: {
                AutoTrackerPluginFragment self = (AutoTrackerPluginFragment) target;
                AppUsageUtil appUsageUtil = new AppUsageUtil(self.getContext());
                // Without usage-access permission the user is sent to grant it and must tap again;
                // with it, AddPluginActivity opens with type 3.
                if (appUsageUtil.hasUsagePermission()) {
                    Intent intent = new Intent(self.getContext(), AddPluginActivity.class);
                    intent.putExtra("type", 3);
                    self.startActivity(intent);
                } else {
                    appUsageUtil.requestUsagePermission();
                }
                break;
            }
            case 8: {
                ChooseLocationActivity self = (ChooseLocationActivity) target;
                AddPluginDialog dialog = new AddPluginDialog(self, self.location);
                // The listener is attached before show so the dialog's confirm button, action 9,
                // has something to call.
                dialog.listener = new PlanActionCallback(self, 2, dialog);
                dialog.show();
                break;
            }
            case 9: {
                AddPluginDialog self = (AddPluginDialog) target;
                AddPluginDialog.PluginSelectionListener listener = self.listener;
                // A dialog without a listener makes the confirm button do nothing.
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
            case 10: {
                AppUsageUtil appUsageUtil = (AppUsageUtil) target;
                appUsageUtil.requestUsagePermission();
                break;
            }
            case 11: {
                DeleteAccountDialog self = (DeleteAccountDialog) target;
                self.dismiss();
                break;
            }
            case 12: {
                UserInfoActivity self = (UserInfoActivity) target;
                // Builds a title-less edit dialog with a transparent window background, so only
                // the layout's own shape shows.
                final CallbackDialog dialog = new CallbackDialog(self);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_common_edit);

                TextView textTitle = (TextView) dialog.findViewById(R.id.text_title);
                EditText editContent = (EditText)dialog.findViewById(R.id.edit_content);
                TextView textCancel = (TextView) dialog.findViewById(R.id.text_cancel);
                TextView textSure = (TextView) dialog.findViewById(R.id.text_sure);

                textTitle.setText("设置密码");
                editContent.setHint("输入密码（不能少于6位）");

                textCancel.setOnClickListener(new ClickHandler(0, dialog));
                // Cancel goes to ClickHandler kind 0 and confirm to MultiClickListener kind 0 with
                // the input field; UserInfoCallback is stored on the dialog before it is shown.
                textSure.setOnClickListener(new MultiClickListener(dialog, 0, editContent));
                dialog.listener = new UserInfoCallback(self, dialog);
                dialog.show();
                break;
            }
            case 13: {
                WindowAccessibilityService self = (WindowAccessibilityService) target;
                // This branch only sets the flag on the service.
                self.lockDismissed = true;
                break;
            }
            case 14: {
                final WaveView self = (WaveView) target;
                final WaveHideTask task = new WaveHideTask(2);
                // The static WaveFlags.hidePosted flag lets only one delayed WaveHideTask be
                // queued while it is set, so repeated taps do not stack hides; this branch never
                // clears it.
                if (!WaveFlags.hidePosted) {
                    self.postDelayed(task, 3000);
                    WaveFlags.hidePosted = true;
                }
                if (System.currentTimeMillis() - -2L > 54001500L) {
                    self.removeCallbacks(task);
                    task.run();
                }
                break;
            }
            default: {
                NewNameDialog self = (NewNameDialog) target;
                // The market URI opens an installed store app; if none handles it,
                // ActivityNotFoundException switches to the web listing, which is started without
                // the extra flags.
                Uri uri = Uri.parse("market://details?id=cn.timetr.android");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a task of its own.
                it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    self.getContext().startActivity(it);
                } catch (ActivityNotFoundException exception) {
                    self.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=cn.timetr.android")));
                }
                break;
            }
        }
    }
}
