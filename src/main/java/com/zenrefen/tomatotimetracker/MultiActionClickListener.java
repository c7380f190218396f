/*
 * Shared View.OnClickListener whose behavior is chosen by actionId, with target and argument cast
 * to the types each action expects. The actions copy text to the clipboard, open settings or VIP
 * screens from dialogs, toggle a checkable item, or build a plan's popup menu. Others show dialogs
 * to add a classification, pick a lock end time or confirm a deletion, load plans on a background
 * thread, or start an app upgrade. Ids 0 to 10 each have a case, and any other id falls to the
 * upgrade path. A mismatched target or argument throws ClassCastException at click time.
 */
package com.zenrefen.tomatotimetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import cn.timetr.android.R;

import app.helpers.AppPrefs;
import kotlin.jvm.internal.Ref;
import listeners.ActionWrapper;
import app.plugin.ui.AddAppPluginFragment;
import app.plugin.ui.AddSleepPluginFragment;
import app.plugin.ui.SleepPlanLoader;
import upgrade.StoragePermissionCallback;
import upgrade.UpgradeController;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.CheckCountingStrongPermissionDialog;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;
import com.zenrefen.tomatotimetracker.ui.ItemPicker;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanAdapter;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanMenuItemClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanTimeItem;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.AddClassificationListener;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingInnerActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AddLockTimeActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.SetEndTimeListener;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.DeletePluginCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.DeleteTimeLockCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockFragment;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;

@SuppressWarnings({"unchecked", "NonDefaultConstructor"})
public final class MultiActionClickListener implements android.view.View.OnClickListener {
   
   // Selects the case in onClick: ids 0–10 are named cases, and any other value runs the upgrade
   // action.
   public final int actionId;
   
   // The object the action works on; its runtime type must match the cast in the chosen case, e.g.
   // a PlanAdapter for id 4.
   public final Object target;
   
   // Second input for the action, such as the text to copy (0), a view holder (2, 4, 7, 8) or the
   // APK file path (default).
   public final Object argument;
   
   // Stores the three values as given; nothing is checked until a click casts them.
   public MultiActionClickListener(Object target,int actionId,Object argument) {
      this.actionId = actionId;
      this.target = target;
      this.argument = argument;
   }
   
   @SuppressWarnings("unused")
   @Override
   public final void onClick(View v) {
      
      // Each case returns at its end, so no action falls through to the next.
      switch (actionId) {
         
         //<editor-fold desc="AppKeyInfoActivity">
         case 0:
            
            // The activity serves as the Context for reaching the clipboard service, and the
            // argument is the text to copy.
            Context context = (AppKeyInfoActivity) target;
            String keyInfo = (String) argument;
            
            ClipboardManager clipboard =
                  (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled "BUGINFO" and replaces whatever was on the clipboard.
            clipboard.setPrimaryClip(ClipData.newPlainText("BUGINFO", keyInfo));
            ToastUtils.showToast("已复制");
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="CheckCountingStrongPermissionDialog">
         case 1:
            
            CheckCountingStrongPermissionDialog checkCountingStrongPermissionDialog =
                  (CheckCountingStrongPermissionDialog) target;
            Context mContext = (Context) argument;
            
            // The settings screen is opened from the Context passed as argument, not from the
            // dialog, with the extra "type" set to 1.
            Intent intent = new Intent(mContext,SettingInnerActivity.class);
            intent.putExtra("type",1);
            mContext.startActivity(intent);
            
            // Sets show_once_battery_authorize3 to true as the user is sent to the settings
            // screen.
            AppPrefs.prefs.edit().putBoolean("show_once_battery_authorize3", true).apply();
            
            checkCountingStrongPermissionDialog.dismiss();
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="CheckItemAdapter">
         case 2:
            
            ItemPicker.CheckItemAdapter.CheckItemHolder holder =
                  (ItemPicker.CheckItemAdapter.CheckItemHolder) target;
            ItemPicker.CheckableItem checkableItem = (ItemPicker.CheckableItem) argument;
            
            // performClick toggles the checkbox as a tap would; its new state is then copied into
            // the item so the model matches the view.
            holder.checkBox.performClick();
            checkableItem.checked = holder.checkBox.isChecked();
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="VipAuthDialog">
         case 3:
            
            VipAuthDialog vipAuthDialog = (VipAuthDialog) target;
            Context sActivity = (Context) argument;
            
            // The dialog is dismissed first, then the VIP screen starts; argument must be an
            // Activity for this cast to succeed.
            vipAuthDialog.dismiss();
            VIPObtainActivity.start((Activity) sActivity);
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="PlanActionHandler">
         case 4:
            
            PlanAdapter planActionHandler = (PlanAdapter) target;
            PlanAdapter.PlanViewHolder holder1 = (PlanAdapter.PlanViewHolder) argument;
            
            holder1.focusView.setFocus(true);
            
            Context context1 = v.getContext();
            // The holder's position indexes items, and PlanMenuItemClickListener receives the same
            // position.
            int position = holder1.getPosition();
            
            // The clicked view's context must be a MainActivity; the menu anchors to its
            // anchorProvider view, not to the clicked row.
            planActionHandler.popupMenu = new PopupMenu(context1,((MainActivity) context1).anchorProvider.getAnchor());
            new SupportMenuInflater(context1).inflate(R.menu.plan_menu,planActionHandler.popupMenu.getMenu());
            planActionHandler.popupMenu.show();
            planActionHandler.popupMenuShowing = true;
            PlanTimeItem planTimeItem = planActionHandler.items.get(position);
            Plan plan2 = planTimeItem.plan;
            
            MenuItem menuItem = planActionHandler.popupMenu.getMenu().findItem(R.id.flip);
            // The flip item toggles: if this plan's pid equals flipPlanPid it offers to cancel
            // flip timing, otherwise to set it.
            menuItem.setTitle(
                  planActionHandler.flipPlanPid == plan2.getPid() ? "取消翻转计时" : "设置为翻转计时");
            // Exactly one of done and undo done is visible, chosen by plan2.isDone().
            planActionHandler.popupMenu.getMenu().findItem(R.id.done).setVisible(!plan2.isDone());
            planActionHandler.popupMenu.getMenu().findItem(R.id.undo_done).setVisible(plan2.isDone());
            
            // Visible only when a classification is selected, that is when lastSelectedCid isn't
            // -1.
            planActionHandler.popupMenu.getMenu().findItem(R.id.remove_reference).setVisible(AppDataCache.lastSelectedCid != -1);
            
            MenuItem removeGoalMenu = planActionHandler.popupMenu.getMenu().findItem(R.id.remove_goal);
            MenuItem addGoalMenu = planActionHandler.popupMenu.getMenu().findItem(R.id.add_goal);
            // With a non-empty goal, remove is shown and add is retitled to edit. With an empty or
            // null goal, both keep the settings from the menu file.
            if (!TextUtils.isEmpty(plan2.getGoal())) {
               removeGoalMenu.setVisible(true);
               addGoalMenu.setTitle("编辑目标");
            }
            
            
            // Menu clicks go to PlanMenuItemClickListener with the position, context, plan, time
            // item and adapter.
            planActionHandler.popupMenu.setOnMenuItemClickListener(
                  new PlanMenuItemClickListener(position,context1,plan2,planTimeItem,
                  planActionHandler));
            planActionHandler.popupMenu.setOnDismissListener(new ActionWrapper(8,holder1));
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="SlideContentView3">
         case 5:
            
            // target is the Context, and argument is a Ref.ObjectRef that will hold the created
            // dialog for AddClassificationListener.
            Context context2 = (Context) target;
            Ref.ObjectRef<Dialog> mAddNewClassificationDialog =
                  (Ref.ObjectRef<Dialog>) argument;
            
            View rootView = LayoutInflater.from(context2)
                                          .inflate(R.layout.layout_add_new_classification,null);
            EditText classificationNameEdit =
                  rootView.findViewById(R.id.edit_classification_name);
            
            // The OK button gets the name field, the ref and the context; cancel just closes the
            // dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(context2).setTitle("新建分类")
                                                                       .setView(rootView)
                                                                       .setPositiveButton(
                                                                             android.R.string.ok,
                                                                             new AddClassificationListener(
                                                                                   classificationNameEdit,
                                                                                   mAddNewClassificationDialog,
                                                                                   context2))
                                                                       .setNegativeButton(
                                                                             android.R.string.cancel,
                                                                             null)
                                                                       .create();
            // The ref is filled after create() but before any click can happen, so the listener
            // finds the dialog through it when OK is pressed.
            mAddNewClassificationDialog.element = alertDialog;
            if (alertDialog != null) {
               alertDialog.show();
            }
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="AddLockTimeActivity">
         case 6:
            
            final AddLockTimeActivity addLockTimeActivity = (AddLockTimeActivity) target;
            TextView endTextView = (TextView) argument;
            
            View timePickerView =
                  LayoutInflater.from(addLockTimeActivity).inflate(R.layout.view_spinner_time_picker,
                        null);
            final TimePicker timePicker = timePickerView.findViewById(R.id.timepicker);
            
            // 24-hour view, so the hour value set below is shown as 0–23 without AM/PM.
            timePicker.setIs24HourView(true);
            
            // A value of 0 or less means no end time yet, and the picker keeps its default time.
            long endTimeMillis = addLockTimeActivity.endTimeMillis;
            if (endTimeMillis > 0) {
               // Milliseconds become whole minutes, then hour and minute; e.g. 9,000,000 ms is 150
               // minutes, which gives hour 2 and minute 30.
               int totalMinutes = (int) (endTimeMillis / 1000 / 60);
               int hour = totalMinutes / 60;
               int min = totalMinutes % 60;
               
               // round the hour down when the minute count is negative
               if (min < 0) {
                  hour -= 1;
               }
               
               timePicker.setCurrentHour(hour);
               timePicker.setCurrentMinute(min);
            }
            
            
            
            // SetEndTimeListener receives the picker and the end TextView and acts when OK is
            // pressed; cancel does nothing more.
            new AlertDialog.Builder(addLockTimeActivity).setTitle(
                  "选择锁机结束时间").setView(timePickerView).setPositiveButton(
                  android.R.string.ok,
                  new SetEndTimeListener(addLockTimeActivity,timePicker,endTextView)).setNegativeButton(
                  android.R.string.cancel,null).show();
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="PluginAdapter">
         case 7:
            AutoTrackerPluginFragment.PluginAdapter pluginAdapter =
                  (AutoTrackerPluginFragment.PluginAdapter) target;
            AutoTrackerPluginFragment.PluginAdapter.PluginViewHolder pluginViewHolder =
                  (AutoTrackerPluginFragment.PluginAdapter.PluginViewHolder) argument;
            
            // Shows a delete confirmation; the listener set after show() gets the adapter and the
            // holder of the tapped plugin row.
            DeleteDialog deleteDialog =
                  new DeleteDialog(v.getContext());
            deleteDialog.show();
            
            deleteDialog.listener =
                  new DeletePluginCallback(pluginAdapter,pluginViewHolder);
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="TimeLockAdapter">
         case 8:
            TimeLockFragment.TimeLockAdapter timeLockAdapter =
                  (TimeLockFragment.TimeLockAdapter) target;
            TimeLockFragment.TimeLockAdapter.TimeLockViewHolder timeLockViewHolder =
                  (TimeLockFragment.TimeLockAdapter.TimeLockViewHolder) argument;
            
            // As in case 7, but for a time-lock row with DeleteTimeLockCallback.
            DeleteDialog deleteDialog2 =
                  new DeleteDialog(v.getContext());
            deleteDialog2.show();
            
            deleteDialog2.listener =
                  new DeleteTimeLockCallback(timeLockAdapter,timeLockViewHolder);
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="AddAppPluginFragment">
         case 9:
            AddAppPluginFragment addAppPluginFragment = (AddAppPluginFragment) target;
            TextView mPlanTextView = (TextView) argument;
            
            // Plans load on a new thread so the click returns at once; AppPlanLoader receives the
            // fragment and the text view.
            new Thread(new app.plugin.ui.AppPlanLoader(addAppPluginFragment,mPlanTextView)).start();
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="AddSleepPluginFragment">
         case 10:
            final AddSleepPluginFragment addSleepPluginFragment = (AddSleepPluginFragment) target;
            final TextView mPlanTextView2 = (TextView) argument;
            
            // Same pattern as case 9, using SleepPlanLoader.
            new Thread(new SleepPlanLoader(addSleepPluginFragment,mPlanTextView2)).start();
            
            
            return;
         //</editor-fold>
         
         //<editor-fold desc="UpgradeController">
         default:
            // Every actionId outside 0–10 lands here, so target must be an UpgradeController and
            // argument the APK file path.
            UpgradeController controller = (UpgradeController) target;
            String apkFilePath = (String) argument;
            
            // Without MANAGE_EXTERNAL_STORAGE granted, the upgrade goes through a
            // READ_EXTERNAL_STORAGE request whose callback holds the controller and path. With it
            // granted, the upgrade starts at once.
            if (ContextCompat.checkSelfPermission(controller.getContext(),"android.permission.MANAGE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
               controller.permissionRequester
                   .requestPermission("android.permission.READ_EXTERNAL_STORAGE",
                         new StoragePermissionCallback(controller,apkFilePath));
            }
            else {
               controller.startUpgrade(apkFilePath);
            }
            
            return;
         //</editor-fold>
      }
   }
   
}
