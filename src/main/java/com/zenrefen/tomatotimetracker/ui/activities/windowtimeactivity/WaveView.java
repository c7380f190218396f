/*
 * Draws a ripple of rings centred in the view, each a circle of radius plus 50 in one blue paint
 * with its own alpha. Each frame moves every live ring outward and fades it, adds a new ring when
 * the newest reaches a third of maxRadius, drops the oldest at ten, and calls invalidate to draw
 * again.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WaveView extends View {

    public Paint p;
    public final int maxRadius=360;
    public final boolean animating=true;
    // 每个波纹的透明度与半径，以字符串保存
    public final ArrayList<String> alphas=new ArrayList<>();
    public final ArrayList<String> radii=new ArrayList<>();

    public WaveView(Context context) {
        super(context);
        initWaves();
    }

    public final void initWaves() {
        p = new Paint();
        p.setColor(Color.argb(153, 19, 154,255));
        alphas.add(153+"");
        radii.add("0");
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWaves();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha,radius;
        setBackgroundColor(Color.TRANSPARENT);
        for (int i=0;i<alphas.size();i++){
            alpha=Integer.parseInt(alphas.get(i));
            radius=Integer.parseInt(radii.get(i));
            p.setAlpha(alpha);
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius+50, p);
            if(animating){
                // A ring stops changing once alpha reaches 0 or radius reaches 360. Starting from
                // 153 it fades out after 153 frames at radius 306, before reaching 360.
                if(alpha>0 && radius<maxRadius){
                    alpha--;
                    alphas.set(i, alpha+"");
                    radius++;
                    radius++;
                    radii.set(i, radius+"");
                }
            }
        }
        // 最新的波纹扩散到最大半径的三分之一时，再加一个新波纹
        if(animating){
            // Radii grow by 2 from 0, so the newest ring reaches exactly 120 after 60 frames and
            // this check fires once per ring.
            if(Integer.parseInt(radii.get(radii.size()-1)) == maxRadius/3){
                radii.add("0");
                alphas.add(""+153);
            }
        }
        if(animating){
            // Removal comes after the add, so at most nine rings are left after a frame.
            if(radii.size() == 10){
                radii.remove(0);
                alphas.remove(0);
            }
        }
        invalidate();//刷新
    }
}
