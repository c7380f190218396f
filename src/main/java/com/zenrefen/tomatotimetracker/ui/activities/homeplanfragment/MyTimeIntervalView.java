/*
 * Draws a one-day timeline for today: a sun moving along an arc between 6:00 and 18:00, a
 * stopwatch counting from a computed start point, a pointer and arrow marking the current time, a
 * grey bar with green segments for today's plans, and labels for 0, 24 and the current time.
 * loadPlans fetches plans off the UI thread on construction, when the selected classification id
 * changes, and when a local broadcast arrives while the view is attached; a sequence counter lets
 * only the newest request publish. onDraw recomputes everything from the clock on each pass and
 * schedules the next redraw 300 ms later, which is also how freshly loaded plans reach the screen.
 * Touches on the plus bubble are claimed through a hit rectangle that drawing sets.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.classification.ClassificationRow;
import app.helpers.DensityCache;
import app.util.CommonUtils;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class MyTimeIntervalView extends View {

    /**
     * Height of the day bar in pixels; the corner radius below is half of it, so the bar's ends
     * are fully round.
     */
    public final int barHeight = DensityCache.dpToPx(getContext(), 9);
    public final int barCornerRadius = DensityCache.dpToPx(getContext(), 4.5f);
    /**
     * Scratch bounds reused on every frame to measure the stopwatch text.
     */
    public final Rect textBounds = new Rect();
    public int currentY;
    /**
     * Moment the stopwatch counts from, recomputed at the start of every onDraw; it is 0 until the
     * first draw.
     */
    public long startTime;
    /**
     * Pixel height of the digit glyphs for the hour labels, measured once in the constructor and
     * used as the baseline offset below currentY.
     */
    public final int textHeight;
    public final Paint hourTextPaint;
    /**
     * Today's plans as last published by loadPlans; volatile because a background thread writes it
     * and onDraw reads it on the UI thread. Null until the first query finishes.
     */
    public volatile List<ClassificationRow> plans;
    /**
     * Number of the latest loadPlans call, read and written only under the view's monitor; a
     * finished query whose number is no longer the latest is dropped.
     */
    private int loadSeq;
    /**
     * Classification id the current plans were requested for; onDraw compares it with the global
     * selection to start a reload.
     */
    public int loadedUserId = AppDataCache.lastSelectedCid;
    public final PlanLoadReceiver planReceiver = new PlanLoadReceiver();
    /**
     * True from a touch that starts inside touchRect until that gesture's UP or CANCEL, so the
     * rest of the gesture is consumed even if it moves outside.
     */
    public boolean touchActive = false;
    public final Paint sunPaint;
    public final Paint arcPaint;
    public final Paint barPaint;
    public final Paint planPaint;
    public final Paint pointerPaint;
    public final Paint tickPaint;
    public final Paint tickDotPaint;
    public final Paint bubblePaint;
    public final Paint bubbleCrossPaint;
    public final Paint timeTextPaint;
    public final Path pointerPath;
    public final Path tickPath;
    public final Path arcPath;
    public final int pointerHeight;
    public final PathMeasure pathMeasure = new PathMeasure();

    /**
     * Reused in onDraw to split the current time into local hour and minute.
     */
    public final GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());

    /**
     * bubbleRect and touchRect are rewritten on every draw; barRect holds the background bar first
     * and then each plan segment in turn.
     */
    public final RectF bubbleRect = new RectF();
    public final RectF touchRect = new RectF();
    public final RectF barRect = new RectF();

    public final int marginStart = DensityCache.dpToPx(getContext(), 10);
    public final int marginEnd = DensityCache.dpToPx(getContext(), 10);

    public MyTimeIntervalView(Context context) {
        this(context, null);
    }

    public MyTimeIntervalView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunPaint.setColor(Color.parseColor("#F8E74C"));
        sunPaint.setStyle(Paint.Style.FILL);

        arcPath = new Path();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityCache.dpToPx(getContext(), 0.1f));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(Color.parseColor("#D9D9D9"));

        planPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        planPaint.setColor(Color.parseColor("#22c965"));
        planPaint.setStyle(Paint.Style.FILL);

        pointerPath = new Path();
        pointerHeight = DensityCache.dpToPx(getContext(), 6);
        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(Color.parseColor("#515151"));
        pointerPaint.setStyle(Paint.Style.FILL);

        tickPath = new Path();
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.parseColor("#ACACAC"));
        tickPaint.setStrokeWidth(DensityCache.dpToPx(getContext(), 0.15f));
        tickPaint.setStyle(Paint.Style.STROKE);

        tickDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickDotPaint.setColor(Color.parseColor("#ACACAC"));
        tickDotPaint.setStyle(Paint.Style.FILL);

        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setColor(Color.parseColor("#535353"));
        bubblePaint.setStyle(Paint.Style.FILL);

        bubbleCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubbleCrossPaint.setColor(Color.WHITE);
        bubbleCrossPaint.setStyle(Paint.Style.FILL);

        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint.setTextSize(DensityCache.dpToPx(getContext(), 10));
        timeTextPaint.setFakeBoldText(true);
        timeTextPaint.setColor(Color.parseColor("#3D3D3D"));

        hourTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hourTextPaint.setTextSize(DensityCache.dpToPx(getContext(), 10));
        hourTextPaint.setColor(Color.parseColor("#D9D9D9"));
        Rect rect = new Rect();
        hourTextPaint.getTextBounds("024", 0, "024".length(), rect);
        textHeight = rect.height();

        // Starts the first query at once; plans stays null until it completes, and a later
        // self-scheduled redraw shows the result.
        loadPlans();
    }

    /**
     * Registered only while the view is attached; each matching local broadcast starts a fresh
     * load, which supersedes any load still running.
     */
    public final class PlanLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPlans();
        }
    }

    /**
     * Each call runs the day query on a new thread, so calls can overlap; the seq check at the end
     * publishes only the newest call's rows, whichever thread finishes first. Example: calls 1 and
     * 2 start, call 2 finishes first and sets plans, then call 1 finishes, sees loadSeq is 2 and
     * discards its rows.
     */
    public void loadPlans() {
        final int seq;
        synchronized (this) {
            seq = ++loadSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ClassificationRow> result;
                // An id of -1 queries today's plans of every classification; any other value
                // limits the query to that classification. Both queries span the start to the end
                // of the current day.
                if (AppDataCache.lastSelectedCid == -1) {
                    result = AppDatabase.getDatabase(getContext()).getClassificationDao().getPlansBetween(
                            CommonUtils.startOfDay(System.currentTimeMillis()),
                            CommonUtils.endOfDay(System.currentTimeMillis())
                    );
                } else {
                    result = AppDatabase.getDatabase(getContext()).getClassificationDao().getPlansOfClassificationBetween(
                            AppDataCache.lastSelectedCid,
                            CommonUtils.startOfDay(System.currentTimeMillis()),
                            CommonUtils.endOfDay(System.currentTimeMillis())
                    );
                }
                // Uses the same lock as the increment, so the comparison and the write cannot
                // interleave with a newer call raising loadSeq.
                synchronized (MyTimeIntervalView.this) {
                    if (seq == loadSeq) {
                        plans = result;
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Catches a selection change made elsewhere; the new rows appear a few frames later, once
        // the background query publishes them.
        if (loadedUserId != AppDataCache.lastSelectedCid) {
            loadPlans();
            loadedUserId = AppDataCache.lastSelectedCid;
        }

        startTime = CommonUtils.startOfDay(System.currentTimeMillis());

        // Moves startTime one second past each plan end (the duration field) that lies beyond its
        // current value; with no plans it stays at midnight. Example: ends at 9:00 and 11:30 give
        // 11:30:01.
        if (plans != null)
            for (ClassificationRow plan : plans) {
                if (plan.duration > startTime) {
                    startTime = plan.duration + 1000L;
                }
            }
        currentY = DensityCache.dpToPx(getContext(), 38);

        // 画太阳弧线
        float sunSize = DensityCache.dpToPx(getContext(), 10);
        arcPath.reset();
        // Both ends of the arc sit 50 dp down; the quadratic control point above the top edge
        // lifts the middle, giving a symmetric hump between the margins.
        float startY = DensityCache.dpToPx(getContext(), 50), endY = DensityCache.dpToPx(getContext(), 50);
        arcPath.moveTo(marginStart, startY);
        arcPath.quadTo(getWidth() / 2f, -DensityCache.dpToPx(getContext(), 14), getWidth() - marginEnd, endY);
        canvas.drawPath(arcPath, arcPaint);

        pathMeasure.setPath(arcPath, false);

        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // 在弧线上画一个小圆点代表太阳
        int sunHour = hour;
        // Time of day in fractional hours, e.g. 14:45 gives 14.75; it is reused below for the
        // pointer's x.
        float sunPositionX = sunHour + minute / 60f; // 假设在一天之中经过弧线
        if (sunPositionX >= 6 && sunPositionX <= 18) { // 在6点到18点之间绘制太阳
            float[] sunCoordinates = new float[2];
            // Maps 6:00–18:00 onto the whole arc length: at 12:00 the distance is (12 - 6) / 12,
            // half the length, which is the arc's peak. Outside that range no sun is drawn.
            float distance = (sunPositionX - 6) / 12 * pathMeasure.getLength();
            pathMeasure.getPosTan(distance, sunCoordinates, null);
            canvas.drawCircle(sunCoordinates[0], sunCoordinates[1], sunSize, sunPaint);
        }

        currentY = (int) startY;
        // Linear mapping of 0–24 h onto the width inside both margins. Example: width 420 px and
        // margins of 20 px put 12:30 at 20 + 12.5 / 24 × 380 ≈ 217.9 px.
        float currentPositionX = marginStart + sunPositionX / 24f * (getWidth() - marginStart - marginEnd);

        // Splits the elapsed milliseconds into h/m/s: after the division by 60, diff / 1000 is
        // whole minutes and diff / 60000 is whole hours, while sec comes from the undivided value.
        // Example: 3,725,000 ms gives diff 62,083, so 1 hour, 62 % 60 = 2 minutes and 3725 % 60 =
        // 5 seconds, shown as 1小时2分5秒; the hour part is left out when it is zero.
        long diff = (System.currentTimeMillis() - startTime);
        diff /= 60;
        int hour2 = (int) (diff / 60 / 1000);
        int min2 = (int) ((diff / 1000) % 60);
        int sec = (int) ((System.currentTimeMillis() - startTime) / 1000 % 60);
        String zinDuration = (hour2 > 0 ? hour2 + "小时" : "") + min2 + "分" + sec + "秒";
        float durationTextWidth = timeTextPaint.measureText(zinDuration);
        timeTextPaint.getTextBounds(zinDuration, 0, zinDuration.length(), textBounds);
        int durationTextHeight = textBounds.height();

        touchRect.setEmpty();
        // The stopwatch and plus bubble appear only once startTime is not in the future, that is,
        // once the latest plan end has passed.
        if (startTime <= System.currentTimeMillis()) {
            // 显示秒表
            float zinX = currentPositionX - durationTextWidth / 2;
            float bubbleRadius = DensityCache.dpToPx(getContext(), 9);
            float zinY = 0;
            // The bubble is a square whose side is bubbleRadius; when the text is taller, the
            // bubble moves down by half the difference so both share a vertical center.
            if (durationTextHeight > bubbleRadius) {
                zinY = (float) (durationTextHeight - bubbleRadius) / 2;
            }
            // The text is centered on the current-time x and then clamped so it starts no further
            // left than the start margin, and so that text, a 4 dp gap and the bubble end no
            // further right than the end margin.
            if (zinX < marginStart) {
                zinX = marginStart;
            }
            if ((zinX + durationTextWidth + DensityCache.dpToPx(getContext(), 4) + bubbleRadius) > (getWidth() - marginEnd)) {
                zinX = (getWidth() - marginEnd - (durationTextWidth + DensityCache.dpToPx(getContext(), 4) + bubbleRadius));
            }
            // A baseline at currentY plus the text height puts the tops of the glyphs at currentY.
            canvas.drawText(zinDuration, zinX, currentY + durationTextHeight, timeTextPaint);
            float bubbleCenterX = zinX + durationTextWidth + DensityCache.dpToPx(getContext(), 4), bubbleCenterY = currentY + zinY;

            bubbleRect.set(bubbleCenterX, bubbleCenterY + 0, bubbleCenterX + bubbleRadius, bubbleCenterY + bubbleRadius + 0);
            // Hit area for onTouchEvent, 10dp larger than the bubble on every side. It is only
            // set while the stopwatch is drawn and is empty otherwise.
            touchRect.set(
                    bubbleRect.left - DensityCache.dpToPx(getContext(), 10),
                    bubbleRect.top - DensityCache.dpToPx(getContext(), 10),
                    bubbleRect.right + DensityCache.dpToPx(getContext(), 10),
                    bubbleRect.bottom + DensityCache.dpToPx(getContext(), 10)
            );
            canvas.drawRoundRect(bubbleRect, DensityCache.dpToPx(getContext(), 2), DensityCache.dpToPx(getContext(), 2), bubblePaint);

            // 绘制 +
            float lineWidth = DensityCache.dpToPx(getContext(), 5);
            float lineHeight = DensityCache.dpToPx(getContext(), 1);
            // 横线
            canvas.drawRect(
                    bubbleRect.centerX() - lineWidth / 2,
                    bubbleRect.centerY() - lineHeight / 2,
                    bubbleRect.centerX() + lineWidth / 2,
                    bubbleRect.centerY() + lineHeight / 2,
                    bubbleCrossPaint
            );
            // 纵线
            canvas.drawRect(
                    bubbleRect.centerX() - lineHeight / 2,
                    bubbleRect.centerY() - lineWidth / 2,
                    bubbleRect.centerX() + lineHeight / 2,
                    bubbleRect.centerY() + lineWidth / 2,
                    bubbleCrossPaint
            );
        }

        // 显示标尺
        currentY += durationTextHeight + DensityCache.dpToPx(getContext(), 2);
        // currentY advances by the text height even when no stopwatch is drawn, so the layout
        // below keeps its place. The pointer is a downward triangle pointerHeight wide, with its
        // base 0.5 dp below currentY and its tip pointerHeight below currentY.
        float x1 = currentPositionX;
        float y1 = currentY + pointerHeight;
        float tipY = y1;

        // 创建等腰三角形路径
        pointerPath.reset();
        pointerPath.moveTo(x1, y1);
        y1 -= pointerHeight;
        y1 += DensityCache.dpToPx(getContext(), 0.5f);
        pointerPath.lineTo(x1 + pointerHeight / 2f, y1);
        pointerPath.lineTo(x1 + pointerHeight / 2f - pointerHeight, y1);
        pointerPath.lineTo(x1, tipY);
        pointerPath.close(); // 闭合路径

        // 绘制等腰三角形
        canvas.drawPath(pointerPath, pointerPaint);

        // 显示表盘
        currentY += pointerHeight + DensityCache.dpToPx(getContext(), 0.7f);
        float tickHeight = DensityCache.dpToPx(getContext(), 3.5f);
        if (startTime <= System.currentTimeMillis()) {
            // Uses the same 0–24 h mapping for startTime, truncated to whole minutes. The path is
            // a line from there to now with a right-pointing arrowhead of two short strokes, and a
            // dot marks the start.
            int startHour = (int) ((startTime - CommonUtils.startOfDay(System.currentTimeMillis())) / 60 / 60 / 1000);
            float startMinute = (int) (((startTime - CommonUtils.startOfDay(System.currentTimeMillis())) / 60) / 1000 % 60);
            float startPositionX = marginStart + (startHour + startMinute / 60f) / 24f * (getWidth() - marginStart - marginEnd);
            float circleRadius = DensityCache.dpToPx(getContext(), 0.9f);

            tickPath.reset();
            tickPath.moveTo(startPositionX, currentY + tickHeight / 2);
            tickPath.lineTo(currentPositionX, currentY + tickHeight / 2);
            tickPath.moveTo(currentPositionX, currentY + tickHeight / 2);
            tickPath.lineTo(currentPositionX - tickHeight / 2, currentY + tickHeight / 2 - tickHeight / 2);
            tickPath.moveTo(currentPositionX, currentY + tickHeight / 2);
            tickPath.lineTo(currentPositionX - tickHeight / 2, currentY + tickHeight / 2 + tickHeight / 2);
            canvas.drawPath(tickPath, tickPaint);

            canvas.drawCircle(startPositionX + circleRadius / 2, currentY + tickHeight / 2, circleRadius, tickDotPaint);
        }

        // 显示时间色带
        currentY += tickHeight;
        // The background bar spans the full inner width; plan segments are drawn over it using the
        // same y and y2.
        currentY = (int) (currentY + DensityCache.dpToPx(getContext(), 1.5f));
        float y = (float) currentY;
        float y2 = (float) currentY + barHeight;
        barRect.set(marginStart, y, (float) getWidth() - marginEnd, y2);
        canvas.drawRoundRect(barRect, (float) barCornerRadius, (float) barCornerRadius, barPaint);

        // 显示真实计划色带
        if (plans != null)
            for (ClassificationRow plan : plans) {
                // Each plan maps startTime to psx and its duration field, used here as an end
                // timestamp, to pex; both are measured from today's midnight and truncated to
                // whole minutes.
                int startHour = (int) ((plan.startTime - CommonUtils.startOfDay(System.currentTimeMillis())) / 60 / 60 / 1000);
                float startMinute = (int) (((plan.startTime - CommonUtils.startOfDay(System.currentTimeMillis())) / 60) / 1000 % 60);
                float psx = marginStart + (startHour + startMinute / 60) / 24f * (getWidth() - marginStart - marginEnd);
                int endHour = (int) ((plan.duration - CommonUtils.startOfDay(System.currentTimeMillis())) / 60 / 60 / 1000);
                float endMinute = (int) (((plan.duration - CommonUtils.startOfDay(System.currentTimeMillis())) / 60) / 1000 % 60);
                float pex = marginStart + (endHour + endMinute / 60) / 24f * (getWidth() - marginStart - marginEnd);
                // 如果绘制的范围小于1个像素，那就额外向前偏移1px，否则因像素不够算出来的bar范围太小导致绘制不出来
                if (pex - psx < 1.0f) {
                    psx -= 1.0f;
                }
                barRect.set(psx, y, pex, y2);
                canvas.drawRoundRect(barRect, (float) barCornerRadius, (float) barCornerRadius, planPaint);
            }

        // 显示小时刻度
        currentY += barHeight;
        currentY += (int) DensityCache.dpToPx(getContext(), 1.5f);

        // hourTextPaint is shared, so bold is switched off for the 0 and 24 labels and back on for
        // the current time; this order must hold on every frame.
        hourTextPaint.setFakeBoldText(false);
        float x00 = marginStart;
        String zeroText = "0";
        float zeroTextWidth = hourTextPaint.measureText(zeroText);
        float y00 = currentY + textHeight;
        canvas.drawText(zeroText, x00, y00, hourTextPaint);

        String timesText = "24";
        float timesTextWidth = hourTextPaint.measureText("24");
        float x01 = getWidth() - marginEnd - timesTextWidth;
        float y01 = currentY + textHeight;
        canvas.drawText(timesText, x01, y01, hourTextPaint);

        // Current time as H:MM, e.g. 9:05; the hour is not zero-padded.
        String hour24Text = hour + ":" + (minute < 10 ? "0" + minute : minute);
        hourTextPaint.setFakeBoldText(true);
        float hour24TextWidth = hourTextPaint.measureText(hour24Text);
        float x13 = currentPositionX - hour24TextWidth / 2;
        // The label is centered under the pointer but kept 2 dp clear of the 0 label on the left
        // and the 24 label on the right.
        if (x13 < marginStart + zeroTextWidth) {
            x13 = marginStart + zeroTextWidth + DensityCache.dpToPx(getContext(), 2);
        }
        if (x13 + hour24TextWidth > getWidth() - marginEnd - timesTextWidth) {
            x13 = getWidth() - marginEnd - timesTextWidth - hour24TextWidth - DensityCache.dpToPx(getContext(), 2);
        }
        canvas.drawText(hour24Text, x13, currentY + textHeight, hourTextPaint);

        // Self-scheduled redraw about three times a second; it keeps the clock and stopwatch live
        // and is also how plans published by the background thread get drawn.
        postInvalidateDelayed(300);
    }

    /**
     * Start point from the most recent draw; 0 before the first onDraw.
     */
    public long getQiDianTime() {
        return startTime;
    }

    @Override
    public void onAttachedToWindow() {
        // Registration is paired with the unregister in onDetachedFromWindow; broadcasts sent
        // while the view is detached are missed, but onDraw's selection check still reloads when
        // the id changes.
        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrefen.tomatotimetracker.interval.view.load.plans");
        lbm.registerReceiver(planReceiver, filter);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.unregisterReceiver(planReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchRect is empty when no bubble is shown, so only a gesture that starts on the bubble
        // area is consumed, including its later events. super.onTouchEvent still sees those
        // events, so normal click handling runs; all other touches return false and are left to
        // other views.
        if (touchRect.contains(event.getX(), event.getY()) || touchActive) {
            if (!touchActive) {
                touchActive = true;
            }
            super.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                touchActive = false;
            }
            return true;
        }

        return false;
    }
}
