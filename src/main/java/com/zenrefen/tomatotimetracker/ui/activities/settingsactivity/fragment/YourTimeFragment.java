/*
 * A settings screen where the user enters a wake-up anchor time as hours and minutes. onCreateView
 * reads the stored millisecond value back into the two fields and only then attaches the watchers.
 * After that, each edit rebuilds the comment line through updateCommentText and stores the value
 * through saveYourTime. When AppLogger reports a subscription, saveYourTime also schedules a
 * delayed upload through a YourTimeSaveTask, which reads the same preference keys. When no sleep
 * plugin is registered, the item's description gains a link to another settings page.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiService;
import app.helpers.AppPrefs;
import app.log.AppLogger;
import app.util.ToastUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.HttpClientFactory;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import plugin.PluginStorage;
import ui.dialog.WarnDialog;

public class YourTimeFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * This Retrofit service is built once per fragment instance in the constructor, and
     * YourTimeSaveTask uses it for the upload.
     */
    public final ApiService api;
    public TextView commentView;
    public EditText hoursInput;
    public EditText minutesInput;

    public YourTimeFragment() {
        // Retrofit tries converters in the order they are added, so the scalars converter handles
        // plain String and primitive bodies before Gson handles the rest. The RxJava2 adapter lets
        // service methods return Rx types, which YourTimeSaveTask subscribes to.
        Retrofit.Builder builder = new Retrofit.Builder();
        ScalarsConverterFactory factory = ScalarsConverterFactory.create();
        builder.addConverterFactory(factory);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(HttpClientFactory.BASE_URL);
        builder.client(HttpClientFactory.createClient());
        api = builder.build().create(ApiService.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_setting_your_time, container, false);
        final SettingItemInnerLayout layout = view.findViewById(R.id.item_your_time);
        commentView = view.findViewById(R.id.text_comment);
        hoursInput = view.findViewById(R.id.edit_text_hours);
        minutesInput = view.findViewById(R.id.edit_text_minutes);
        // Selecting all on focus means typing replaces the whole two-digit value instead of
        // appending to it.
        hoursInput.setSelectAllOnFocus(true);
        minutesInput.setSelectAllOnFocus(true);
        // The switch shows the stored enable flag and defaults to off when none is stored.
        layout.setCheck(AppPrefs.prefs.getBoolean("enable_your_time_base",false));
        // A stored -1 marks an unset value; in that case the fields keep their layout defaults and
        // the comment line is not filled here.
        if (!(AppPrefs.prefs.getLong("your_time_base",-1) == -1)) {
            long base = AppPrefs.prefs.getLong("your_time_base",-1);
            // Example: 27,000,000 ms gives 7 hours, and the remainder of 1,800,000 ms gives 30
            // minutes, shown as "07" and "30". Seconds are dropped, and hours of 10 or more are
            // printed without padding.
            long hours = base / (3600 * 1000);
            base = base % (3600 * 1000);
            long minutes = base / (60 * 1000);
            String hourText = String.valueOf(hours);
            if (hours < 10) {
                hourText = "0" + hours;
            }
            String minuteText = String.valueOf(minutes);
            if (minutes < 10) {
                minuteText = "0" + minutes;
            }
            // The fields are filled before the watchers below are attached, so restoring them does
            // not store the value again or schedule an upload.
            hoursInput.setText(hourText);
            minutesInput.setText(minuteText);
            updateCommentText();
        }
        TextWatcher hoursListener = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                Objects.toString(s);
                updateCommentText();
                saveYourTime();
            }
        };
        TextWatcher minutesListener = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputed = s.toString();
                // Values above 59 are replaced by "59" and the cursor is moved to the end. For
                // example, typing "75" leaves "59" and shows a toast. The setText call re-enters
                // this watcher, which then sees 59 and stops.
                if (parseInt(inputed) > 59) {
                    minutesInput.setText("59");
                    ToastUtils.show("已修正为59");
                    minutesInput.setSelection(2);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including the clamp above, so the comment line and
                // the stored value follow the field's final text.
                Objects.toString(s);
                updateCommentText();
                saveYourTime();
            }
        };
        hoursInput.addTextChangedListener(hoursListener);
        minutesInput.addTextChangedListener(minutesListener);
        hoursInput.setOnFocusChangeListener(new EmptyTimeFocusListener(this));
        minutesInput.setOnFocusChangeListener(new MinutesFocusListener(this));
        TextView descText = layout.getTextNameDesc();
        descText.setSingleLine(false);
        // A sleepPid of -1 means no sleep plugin is set. If the feature is still enabled the user
        // is warned, and in either case the description gets a link.
        if (PluginStorage.sleepPid == -1) {
            if (AppPrefs.prefs.getBoolean("enable_your_time_base",false)) {
                new WarnDialog(getContext(), "由于您未设置睡眠插件，您的时间已停用").show();
            }
            SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf("首页下拉面板左下角显示您的时间。 启用需先前往自动记录时间插件里面添加睡眠插件");
            // The character range from index 23 up to 31 becomes clickable and link-coloured, and
            // a tap opens another settings page through SettingsActivity2.startSettingInner. The
            // underline is switched off, so only the colour marks the link.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SettingsActivity2.startSettingInner(getActivity(), 6);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
                }, 23, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.web_link_color)), 23, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the background that would otherwise show on a tap.
            descText.setClickable(true);
            descText.setHighlightColor(Color.TRANSPARENT);
            descText.setMovementMethod(LinkMovementMethod.getInstance());
            descText.setText(spannableStringBuilder);
        }
        layout.setOnCheckChangeListener(new callbacks.DialogShowConsumer(9, this));
        return view;
    }
    /**
     * This Handler is bound to the looper of the thread that constructs the fragment, and it runs
     * the delayed upload task.
     */
    public final Handler handler = new Handler();
    /**
     * Holds the most recently scheduled upload, so that a newer edit can cancel it before it runs.
     */
    public YourTimeSaveTask pendingTask;
    /**
     * A lenient parse: empty text counts as 0, and leading zeros are stripped first. For example,
     * "07" becomes "7" and gives 7, while "00" becomes "", which Integer.valueOf rejects, so the
     * catch returns 0. Any other unparseable or out-of-range text also yields 0.
     */
    public static int parseInt(String input) {
        if (input.isEmpty()) {
            input = "0";
        } else if (input.startsWith("0")) {
            input = input.replaceFirst("^0+", "");
        }

        try {
            return Integer.valueOf(input);
        } catch (Exception e) {
            return 0;
        }
    }
    public final void saveYourTime() {
        int hours = parseInt(hoursInput.getText().toString());
        int minutes = parseInt(minutesInput.getText().toString());
        // Example: 7 hours and 30 minutes give 25,200,000 + 1,800,000 = 27,000,000 ms, the same
        // unit that onCreateView divides back out.
        long base = hours * 3600 * 1000L + minutes * 60 * 1000L;
        AppPrefs.prefs.edit().putLong("your_time_base",base).apply();
        // The modification time is written alongside the value on every save.
        long modifyTime = System.currentTimeMillis();
        AppPrefs.prefs.edit().putLong("your_time_modify_time",modifyTime).apply();
        if (AppLogger.isSubscribed()) {
            // Debounce: each edit cancels the pending upload and schedules a fresh one 2000 ms
            // later, so a burst of keystrokes sends only the last value.
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
            }
            pendingTask = new YourTimeSaveTask(this,base);
            handler.postDelayed(pendingTask,2000);
        }
    }
    public final void updateCommentText() {
        String hoursText = hoursInput.getText().toString();
        // Pads to two characters for display only: "7" shows as "07", empty text shows as "00",
        // and longer text is shown as typed. The input fields themselves are left unchanged.
        if (hoursText.length() == 1) {
            hoursText = "0" + hoursText;
        } else if (hoursText.isEmpty()) {
            hoursText = "00";
        }
        String minutesText = minutesInput.getText().toString();
        if (minutesText.length() == 1) {
            minutesText = "0" + minutesText;
        } else if (minutesText.isEmpty()) {
            minutesText = "00";
        }
        commentView.setText("适用于不依赖太阳时间的人群，您的醒来时间将锚定为" + hoursText + "：" + minutesText);
    }
}
