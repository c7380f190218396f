/*
 * Builds a chart of hours tracked per day over the last 31 days, counting today. It reads
 * classification rows from the database, either for every category or for just one. It then posts
 * a UI-thread task that draws a dashed average line on the left axis. That task either swaps new
 * entries into the chart's existing first data set or creates a styled line data set. The database
 * query runs inside run() itself, and all chart changes are posted through runOnUiThread. When the
 * query finds no rows, only EmptyTask is posted and the chart keeps its previous content.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.Log;

import cn.timetr.android.R;

import com.github.mikephil.charting.charts.LineChart;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.util.CommonUtils;

import app.classification.ClassificationRow;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;


public final class TrendChartUpdater implements Runnable {
        public final TrendActivity activity;
        public final LineChart chart;

        public TrendChartUpdater(TrendActivity activity, LineChart chart) {
            this.activity = activity;
            this.chart = chart;
        }

        @Override
        public void run() {
            //更新图表数据
            List<Entry> entries = new ArrayList<>();
            // end is the last moment of today, and start is the first moment of the day 30 days
            // earlier, so the window spans 31 calendar days.
            long end = CommonUtils.endOfDay(System.currentTimeMillis());
            long start = CommonUtils.startOfDay(end - 30L*24*60*60*1000);//最近30天不算今天。也就是最近31天算今天

            List<ClassificationRow> x;
            // A categoryId of -1 means all categories, and any other value filters by that id.
            if(activity.categoryId==-1){
                x=AppDatabase.getDatabase(App.context).getClassificationDao().getPlansInRange(start,end);
            }else{
                x=AppDatabase.getDatabase(App.context).getClassificationDao().getPlansInRangeByClass(activity.categoryId,start,end);
            }

            //看看是不是空数据
            if(x.size()==0){
                // The method returns before baseTimestamp or the chart is touched.
                activity.runOnUiThread(new EmptyTask());
                return;
            }

            // baseTimestamp is stored on the activity as day 0, so entry index i stands for
            // baseTimestamp plus i days. From midnight of day D-30 to the end of day D is 31 days
            // minus 1 ms; integer division gives 30, and the +1 makes recentDays 31.
            activity.baseTimestamp=CommonUtils.startOfDay(start);

            //最近多少天
            int recentDays=(int)((Long.valueOf(CommonUtils.endOfDay(end))-activity.baseTimestamp)/1000/60/60/24)+1;

            //每天循环，然后找x里面是不是有这一天的数据
            for(int i=0;i<recentDays;i++){
                //数据库里各种奇奇怪怪的时间，记得都转一下
                Long now=CommonUtils.startOfDay(activity.baseTimestamp + i*1000L*60*60*24 + 43200000L);
                // The extra 12 hours added above puts the point mid-day, so startOfDay rounds to
                // day i even if a day is not exactly 24 hours long. nowSum collects milliseconds
                // for that day.
                int nowSum=0;
                // Rows are matched to the day their startTime falls on. The scan visits every row
                // for every day.
                for(ClassificationRow xx:x){
                    if(now.equals(CommonUtils.startOfDay(xx.startTime))){
                        nowSum+=xx.duration-xx.endTime;
                    }
                }
                // y is in hours, so 5,400,000 ms gives 1.5. BarEntry extends Entry and is stored
                // in a LineDataSet here.
                entries.add(new BarEntry(i, 1f*nowSum/1000/60/60));
            }

            // The average counts every day in the window, including days with zero. Entries cannot
            // be empty here because recentDays is at least 1.
            float avg1=0;
            for(Entry xx:entries){
                avg1+=xx.getY();
            }
            avg1/=entries.size();

            String avg2;
            avg2=avg1+"h";
            // Above 1 hour the label is rounded to one decimal, so 2.34 becomes "2.3h". At or
            // below 1 hour it is the raw float text, such as "0.75h".
            if(avg1>1){
                DecimalFormat df = new DecimalFormat("##0.0");
                avg2=df.format(avg1)+"h";
            }

            //画图，绘制平均值线
            LimitLine ll1 = new LimitLine(avg1, avg2);//设置limit value
            // The calls below replace the width, colour, dash setting and label position set in
            // this block; only the text style set here takes effect.
            ll1.setLineWidth(2f);//设置线粗细
            ll1.setLineColor(Color.rgb(237, 91, 91));//设置线颜色
            ll1.setTextStyle(Paint.Style.FILL_AND_STROKE);//设置模式：线或填充
            ll1.disableDashedLine();//设置虚线
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);//设置文字位置

            ll1.setLineWidth(Utils.convertDpToPixel(0.7f));//设置线粗细
            ll1.setLineColor(Color.parseColor("#E8AC53"));//设置线颜色
            ll1.setTextColor(Color.parseColor("#E8AC53"));//Сочетает цвет текста с цветом линии
            ll1.enableDashedLine(10f, 10f, 0f);//设置虚线
            ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);//设置文字位置
            ll1.setTextSize(9f);//设置文字大小

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            AxisBase leftAxis = chart.getAxisLeft();
            // Old limit lines are cleared first, so each run leaves exactly one average line. The
            // new line is appended directly to the axis's list.
            leftAxis.removeAllLimitLines();
            List<LimitLine> limitLines = leftAxis.getLimitLines();
            limitLines.add(ll1);
            if (limitLines.size() > 6)
                Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");

                    //在这之前确定entries已经计算完毕
                    if (chart.getData() != null &&
                            ((LineData) chart.getData()).getDataSetCount() > 0) {
                        // When a data set already exists, only its entries are replaced, so its
                        // styling is kept. This assumes the chart data is LineData and its first
                        // set is a LineDataSet.
                        LineDataSet set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
                        set1.setEntries(entries);
                        set1.notifyDataSetChanged();
                        ((LineData) chart.getData()).notifyDataChanged();
                        chart.notifyDataSetChanged();
                        chart.invalidate();
                    } else {
                        LineDataSet set1;
                        // The set is built only on first load. The line colour switches to grey
                        // when the system is in night mode.
                        set1 = new LineDataSet(entries, " ");

                        int color=Color.parseColor("#8ceaff");
                        if((activity.getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES){
                            color=Color.parseColor("#babbbc");
                        }
                        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                        set1.setDrawFilled(true);
                        set1.setLineWidth(Utils.convertDpToPixel(1.8f));
                        set1.setDrawValues(false);
                        set1.setDrawCircleHole(false);
                        set1.setColor(color);
                        set1.setFillDrawable(activity.getResources().getDrawable(R.drawable.shape_gradient_chart_bg));
                        set1.setDrawHorizontalHighlightIndicator(false);
                        // The gradient fill reaches down to the left axis minimum rather than to y
                        // = 0.
                        set1.setFillFormatter(new IFillFormatter() {
                            @Override
                            public float getFillLinePosition(ILineDataSet entry, LineDataProvider dataSetProvider) {
                                return (float) chart.getAxisLeft().getAxisMinimum();
                            }
                        });

                        // This dash applies to the legend form line of the set.
                        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 10f}, 0f));

                        LineData lineData = new LineData(new ILineDataSet[]{set1});
                        lineData.setValueTextSize(8f);//标签字号

                        // The chart is invalidated after setData so that the new data set gets
                        // drawn.
                        chart.setData(lineData);
                        chart.invalidate();
                    }
                }
            });
        }
    }
