/*
 * A round view that switches, on each click, between a clock face showing hands at the fixed time
 * 02:03 and that time as centred text. All sizes come from the width alone, so the face is a
 * circle whose diameter equals the width.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class TimeView extends View {
    public boolean showClock = true;
    public final String timeText = "02:03";
    public final int hour = 2, minute = 3;
    public final Paint paint;

    public TimeView(Context context) {
        super(context);

        paint = new Paint();
        paint.setAntiAlias(true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClock = !showClock;
                invalidate();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = getWidth() / 2;
        int circleX = getWidth() / 2;
        int circleY = getWidth() / 2;

        // The ring sits inside the background disc: for a 300 px wide view the radius is 150 and
        // the ring radius is 140.
        int clockRadius = radius - radius / 15;

        paint.setColor(Color.parseColor("#F1F1F1"));
        canvas.drawCircle(circleX, circleY, radius, paint);

        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 20);
        canvas.drawCircle(circleX, circleY, clockRadius, paint);

        paint.setColor(Color.parseColor("#737373"));
        paint.setStyle(Paint.Style.FILL);
        if (showClock) {
            canvas.drawCircle(circleX, circleY, radius / 8, paint);

            int hourMinuteStrokeWidth = radius / 12;
            paint.setStrokeWidth(hourMinuteStrokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);

            // Rotating -90° about the centre (radius equals both centre coordinates) makes angle 0
            // point up, so hand angles run clockwise from 12.
            canvas.translate(radius, radius);
            canvas.rotate(-90);
            canvas.translate(-radius, -radius);

            // 30° per hour, so 2 o'clock is 60°; the hour hand is two-thirds of the ring radius
            // long.
            int hourVal = hour * 30;
            double degree = Math.toRadians(hourVal);
            int baseline = clockRadius - clockRadius / 3;
            int x = (int) (baseline * Math.cos(degree));
            int y = (int) (baseline * Math.sin(degree));
            canvas.drawLine(circleX, circleY, x + circleX, y + circleY, paint);

            // 6° per minute, so 3 minutes is 18°; the minute hand reaches the ring minus one
            // stroke width.
            int minuteVal = minute * 6;
            degree = Math.toRadians(minuteVal);
            baseline = clockRadius - hourMinuteStrokeWidth;
            x = (int) (baseline * Math.cos(degree));
            y = (int) (baseline * Math.sin(degree));
            canvas.drawLine(circleX, circleY, x + circleX, y + circleY, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(radius / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Moves from the vertical centre to the text baseline: half the font height minus the
            // part below the baseline.
            float offsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            canvas.drawText(timeText, getWidth() / 2, getWidth() / 2 + offsetY, paint); // 整体绘制后，带一些偏差，用计算基线
        }
    }
}
