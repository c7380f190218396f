/*
 * Chart popup that shows the highlighted entry as an x label plus a duration. refreshContent
 * converts the entry's y value, read as hours, into text and then defers to MarkerView, and
 * getOffset anchors the popup above the touched point.
 */
package app.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import app.util.CommonUtils;

import cn.timetr.android.R;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 自定义标记视图类
 */
@SuppressLint("ViewConstructor") // 抑制自定义视图构造函数的Lint警告
public final class ChartMarkerView extends MarkerView { // 定义自定义标记视图类，继承自MarkerView

    public final TextView contentView; // 声明一个文本视图变量，用于显示标记内容

    public final ValueFormatter formatter; // 声明一个格式化器变量，用于格式化图表数据


    public ChartMarkerView(Context context, ValueFormatter formatter) {
        super(context, R.layout.layout_chart_marker); // 调用父类构造函数
        this.formatter = formatter; // 初始化格式化器
        this.contentView = findViewById(R.id.tvContent); // 查找并初始化内容视图

        new DecimalFormat("###0"); // 创建一个格式化对象（未被使用）
    }

    @Override // 重写父类方法
    public final void refreshContent(Entry entry, Highlight highlight) { // 定义refreshContent方法，刷新标记内容
        TextView contentView = this.contentView; // 获取内容视图
        Context context = contentView.getContext(); // 获取上下文
        // The y value is in hours, so 1.5 becomes 1.5 × 3600 = 5400 seconds, and the cast drops
        // any fractional second.
        long seconds = (long) (entry.getY() * 60 * 60); // 将小时数换算为秒数
        String formattedTime = CommonUtils.formatDurationShort(seconds); // 格式化时间
        contentView.setText(String.format( // 设置内容视图文本
                "%s, %s", // 格式化字符串
                this.formatter.getFormattedValue(entry.getX()), // 获取格式化后的数值
                formattedTime) // 获取格式化后的时间
        );
        // This runs after setText so that MarkerView measures and lays out the view with the new
        // text, whose size getOffset then reads.
        super.refreshContent(entry, highlight); // 调用父类方法
    }

    @Override // 重写父类方法
    public MPPointF getOffset() { // 定义获取偏移量的方法
        // Shifts left by half the width and up by the full height, so a 200×80 view gives (-100,
        // -80) and sits centred above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight()); // 返回一个偏移量对象，调整位置
    }
}
