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

import dates.DateUtils;

import entity.Record;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import l4.g_2;

import m4.l_2;
import m4.n_2;
import m4.o_2;
import m4.p_2;

import q4.f_2;

import u4.i_2;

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
            List<m4.c_2> entries = new ArrayList<>();
            long end = DateUtils.endOfDay(System.currentTimeMillis());
            long start = DateUtils.startOfDay(end - 30L*24*60*60*1000);//最近30天不算今天。也就是最近31天算今天

            List<Record> x;
            if(activity.categoryId==-1){
                x=AppDatabase.getInstance(App.context).recordDao().getRecords(start,end);
            }else{
                x=AppDatabase.getInstance(App.context).recordDao().getRecordsByCategory(activity.categoryId,start,end);
            }

            //看看是不是空数据
            if(x.size()==0){
                activity.runOnUiThread(new EmptyTask());
                return;
            }

            activity.baseTimestamp=DateUtils.startOfDay(start);

            //最近多少天
            int recentDays=(int)((Long.valueOf(DateUtils.endOfDay(end))-activity.baseTimestamp)/1000/60/60/24)+1;

            //每天循环，然后找x里面是不是有这一天的数据
            for(int i=0;i<recentDays;i++){
                //数据库里各种奇奇怪怪的时间，记得都转一下
                Long now=activity.baseTimestamp + i*1000L*60*60*24;
                int nowSum=0;
                for(Record xx:x){
                    if(now.equals(DateUtils.startOfDay(xx.date))){
                        nowSum+=xx.endTime-xx.startTime;
                    }
                }
                entries.add(new m4.c_2(i, 1f*nowSum/1000/60/60));
            }

            float avg1=0;
            for(o_2 xx:entries){
                avg1+=xx.y();
            }
            avg1/=entries.size();

            String avg2;
            avg2=avg1+"h";
            if(avg1>1){
                DecimalFormat df = new DecimalFormat("##0.0");
                avg2=df.format(avg1)+"h";
            }

            //画图，绘制平均值线
            g_2 ll1 = new g_2();
            ll1.f = 0;//设置limit value
            ll1.g = 2f;//设置线粗细
            ll1.h = Color.rgb(237, 91, 91);//设置线颜色
            ll1.i = Paint.Style.FILL_AND_STROKE;//设置模式：线或填充
            ll1.k = null;//设置虚线
            ll1.l = g_2.a_2.RIGHT_TOP;//设置文字位置

            ll1.f = avg1;//设置limit value
            ll1.j = avg2;
            ll1.g = i_2.c(0.7f);//设置线粗细
            ll1.h = Color.parseColor("#E8AC53");//设置线颜色
            ll1.e= Color.parseColor("#E8AC53");//Сочетает цвет текста с цветом линии
            ll1.k = new DashPathEffect(new float[]{10f, 10f}, 0f);//设置虚线
            ll1.l = g_2.a_2.RIGHT_TOP;//设置文字位置
            ll1.a(9f);//设置文字大小

            l4.a_2 leftAxis = chart.getAxisLeft();
            leftAxis.u.clear();
            List<g_2> limitLines = leftAxis.u;
            limitLines.add(ll1);
            if (limitLines.size() > 6)
                Log.e("MPAndroiChart", "Warning! You have more than 6 LimitLines on your axis, do you really want that?");

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //在这之前确定entries已经计算完毕
                    if (chart.getData() != null &&
                            ((p_2) chart.getData()).c() > 0) {
                        n_2 set1 = (m4.q_2) ((p_2) chart.getData()).b(0);
                        set1.p = entries;
                        set1.T0();
                        ((p_2) chart.getData()).a();
                        chart.notifyDataSetChanged();
                    } else {
                        m4.q_2 set1;
                        set1 = new m4.q_2(" ", entries);

                        int color=Color.parseColor("#8ceaff");
                        if((activity.getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK)== Configuration.UI_MODE_NIGHT_YES){
                            color=Color.parseColor("#babbbc");
                        }
                        set1.D = m4.q_2.a_2.CUBIC_BEZIER;
                        set1.C = true;
                        set1.B = i_2.c(1.8f);
                        set1.k = false;
                        set1.L = false;
                        if (set1.a == null) {
                            set1.a = new ArrayList<Integer>();
                        }
                        set1.a.clear();
                        set1.a.add(color);
                        set1.z = activity.getResources().getDrawable(R.drawable.shape_gradient_chart_bg);
                        set1.w = false;
                        set1.J = new n4.c_2() {
                            @Override
                            public float c(f_2 entry, p4.g_2 dataSetProvider) {
                                return (float) chart.getAxisLeft().A;
                            }
                        };

                        set1.j = new DashPathEffect(new float[]{10f, 10f}, 0f);

                        l_2 lineData = new p_2(new f_2[]{set1});
                        lineData.k(8f);//标签字号

                        chart.setData(lineData);
                        chart.invalidate();
                    }
                }
            });
        }
    }
