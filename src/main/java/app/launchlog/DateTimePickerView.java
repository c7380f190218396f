/*
 * A LinearLayout that inflates a dialog layout with a title, an icon, a hint line, a DatePicker
 * and a 24-hour TimePicker, and combines the two pickers into one Date. The constructor keeps the
 * seconds of the initial time, points the change listeners of both pickers at updateHint, and then
 * loads the initial value through setDateTime. On each change, getDate builds the combined value
 * and updateHint checks it against the TimeRecord range. A start time may not pass range.limitTime
 * and an end time may not fall before it; otherwise a warning text is shown.
 */
package app.launchlog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.timetr.android.R;

import app.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
时间拾取器，通过 TimePicker 和 DatePicker 的组合提供一个复合的日期时间拾取。
 */


/**
 * 复合日期时间拾取器视图类，通过TimePicker和DatePicker提供一个复合的日期时间拾取。
 */
public final class DateTimePickerView extends LinearLayout {
    public final DatePicker datePicker; // 第一个部分：日期拾取器
    public final TimePicker timePicker; // 第二个部分：时间拾取器
    public final TimeRecord range;  // 时间设置的边界
    public final TextView hintView;
    public AlertDialog dialog;
    /**
     * Pickers have no seconds field, so getDate adds this value back to keep the second of the
     * initial time.
     */
    public int seconds = 0;

    // 构造方法：初始化复合日期时间拾取器视图
    public DateTimePickerView(Context context, long initialMillis, String title, TimeRecord range) {
        super(context);
        this.range = range;
        // Example: initialMillis 90,000 gives 90 s, so seconds is 30. A negative initialMillis
        // gives a negative remainder.
        seconds = (int) ((initialMillis / 1000L) % 60); // 派生当前秒钟
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date_picker, this, true); // 加载复合日期时间拾取的内容视图

        TextView titleView = contentView.findViewById(R.id.text_title);
        titleView.setText(title);

        ImageView timesView = contentView.findViewById(R.id.image_times);
        timesView.setVisibility(View.VISIBLE);
        timesView.setOnClickListener(new TimesIconClickListener(this, timesView));

        hintView = contentView.findViewById(R.id.text_hint);


        timePicker = contentView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true); // 设为24小时制

        datePicker = contentView.findViewById(R.id.date_picker); // 获取日期拾取器
        // Reaches two levels into the DatePicker's own view tree and hides children 0 and 2 for
        // languages starting with "en", or children 0 and 1 otherwise. A differently built tree
        // makes the casts or getChildAt calls throw.
        if (getResources().getConfiguration().locale.getLanguage().startsWith("en")) {
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        } else {
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
        }

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() { // 设置时间变化监听器
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) { // 时间变化的处理逻辑
                updateHint(getDate().getTime()); // 更新提示
            }
        });
        // The zero date is only a placeholder; setDateTime at the end of the constructor replaces
        // it.
        datePicker.init(0, 0, 0, new DatePicker.OnDateChangedListener() { // 设置日期变化监听器
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) { // 日期变化的处理逻辑
                updateHint(getDate().getTime()); // 更新提示
            }
        });
        // Must come after hintView, range and both listeners are set, because picker changes call
        // updateHint, which reads them.
        setDateTime(initialMillis); // 设置总体初始值
    }

    /**
     * 设置当前复合日期时间拾取器的日期时间
     *
     * @param t 新的日期时间
     */
    public void setDateTime(long t) {
        // Formats t with the default time zone and splits the text into fields. For example, a
        // time formatted as "...,03,05,14,07" gives month index 2, day 5 and 14:07.
        SimpleDateFormat format = new SimpleDateFormat("yyyy,MM,dd,HH,mm"); // 创建日期时间格式
        String s = format.format(t); // 格式化日期时间
        String[] dateAndTime = s.split(",");
        int year = Integer.valueOf(dateAndTime[0]); // 派生年份
        // DatePicker months are 0-based, so the text "03" becomes 2; getDate adds the 1 back.
        int monthOfYear = Integer.valueOf(dateAndTime[1]) - 1; // 派生月份（月份的下标从0开始）
        int dayOfMonth = Integer.valueOf(dateAndTime[2]); // 派生天
        datePicker.updateDate(year, monthOfYear, dayOfMonth); // 设置总体初始值
        int m = Integer.valueOf(dateAndTime[0]); // 派生年份
        int n = Integer.valueOf(dateAndTime[1]); // 派生月份
        int x = Integer.valueOf(dateAndTime[2]); // 派生天
        int hourOfDay = Integer.valueOf(dateAndTime[3]); // 派生小时
        timePicker.setCurrentHour(hourOfDay); // 设置子部分初始值
        int minute = Integer.valueOf(dateAndTime[4]); // 派生分钟
        // seconds is not changed here, so getDate keeps the second derived in the constructor even
        // after a new time is set.
        timePicker.setCurrentMinute(minute); // 设置子部分始值
    }

    /**
     * 更新提示信息。
     *
     * @param d 日期时间
     */
    public void updateHint(long d) {
        String msg;
        // Equality with limitTime is accepted on both sides: a start time may equal it, and so may
        // an end time.
        if (range.isStartTime) {
            if (d > range.limitTime) {
                msg = "开始时间设置的比完成时间晚，需小于" + CommonUtils.formatDateTime(range.limitTime) + "，请重新设置!";
            } else {
                msg = "";
            }
        } else {
            if (d < range.limitTime) {
                msg = "结束时间设置的比开始时间早，需大于" + CommonUtils.formatDateTime(range.limitTime) + "，请重新设置!";
            } else {
                msg = "";
            }
        }
        hintView.setText(msg);
        // The hint line takes space only while there is a warning.
        hintView.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
    }

    /**
     * 获取当前复合日期时间拾取器的日期时间
     *
     * @return 当前复合日期时间拾取器的日期时间
     */
    public Date getDate() { // 获取复合日期时间拾取的值
        // Clearing focus lets a picker field that is still being edited commit its value before it
        // is read.
        timePicker.clearFocus(); // 清除焦点
        datePicker.clearFocus(); // 清除焦点
        int year = datePicker.getYear(); // 获取年份
        int monthOfYear = datePicker.getMonth() + 1; // 获取月份（月份的下标从1开始）
        int dayOfMonth = datePicker.getDayOfMonth(); // 获取天
        int hourOfDay = timePicker.getCurrentHour(); // 获取小时
        int minute = timePicker.getCurrentMinute(); // 获取分钟
        // Fields are not zero-padded, for example "2-5 9-7-30". SimpleDateFormat still parses them
        // because numeric fields accept fewer digits when parsing.
        String dateText = year + "-" + monthOfYear + "-" + dayOfMonth + " " + hourOfDay + "-" + minute + "-" + seconds; // 组合得到日期时间字符
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss"); // 格式日期时间的格式
        Date date = null; // 初始化返回值
        try { // 捕捉异常
            date = format.parse(dateText); // 解析得到Date
        } catch (ParseException exception) { // 捕捉异常
            exception.printStackTrace(); // 显示异常信息
        }
        // The result is null only when parsing fails.
        return date; // 返回Date
    }
}
