package app.chart;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 图表数值格式化工具类，用于格式化图表数值
 */
public final class ChartValueFormatter extends ValueFormatter {

    // 定义用于格式化的 DecimalFormat 实例
    public final DecimalFormat decimalFormat; // 定义一个DecimalFormat对象用于数值格式化

    // 定义单位后缀字符串
    public final String unitSuffix; // 定义一个字符串用于存储单位后缀

    // 构造函数
    public ChartValueFormatter() { // 定义构造函数
        // The pattern groups thousands and keeps no fraction digits, so 1234.6f prints as "1,235",
        // using the default locale's separator.
        this.decimalFormat = new DecimalFormat("###,###,###,###"); // 初始化DecimalFormat对象，设置格式为每三位加一个逗号
        this.unitSuffix = "h"; // 初始化单位后缀为"h"（小时）

    }

    @Override // 重写父类方法
    public final String getAxisLabel(float value, AxisBase axis) { // 实现格式化方法
        // 如果轴是 XAxis 类型，只返回数值，不需要单位
        if (axis instanceof XAxis) { // 检查轴的类型
            return this.decimalFormat.format(value); // 使用DecimalFormat对象格式化数值并返回
        }
        // Zero and negative values get no suffix, so an empty value reads "0" rather than "0h".
        if (value > 0) { // 检查数值是否大于0
            return this.decimalFormat.format(value) + this.unitSuffix; // 格式化数值并添加单位后缀，然后返回
        } else { // 如果数值不大于0
            return this.decimalFormat.format(value); // 只格式化数值并返回
        }
    }


    /**
     * Unlike getAxisLabel, this always appends the suffix, including for zero.
     */
    @Override
    public final String getFormattedValue(float value) { // 定义一个公共方法，传入一个浮点数参数
        return this.decimalFormat.format(value) + this.unitSuffix; // 格式化数值并添加单位后返回
    }
}
