/*
 * Fits the countdown's mainLayout, designed at 670 by 320 dp, into the current size of rootView.
 * It scales the layout evenly on both axes and shifts any axis that overflows. It reads rootView's
 * measured width and height, so it has to run after layout has taken place.
 */
package app.countdown;

import android.util.Log;

import com.zenrefen.tomatotimetracker.ui.activities.countdowncalendarstyleactivity2.CountdownCalendarStyleActivity2;

import app.helpers.DensityCache;

public final class WindowScaleRunnable implements Runnable{
    public final CountdownCalendarStyleActivity2 activity;
    public WindowScaleRunnable(CountdownCalendarStyleActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        int blank = DensityCache.dpToPx(activity,32);
        int windowWidth = activity.rootView.getWidth();
        int windowHeight = activity.rootView.getHeight();

        Log.e("TAGG", "windowWidth:" + windowWidth);
        Log.e("TAGG", "windowHeight:" + windowHeight);
        int targetWidth,targetHeight;
        targetWidth = windowWidth;
        targetHeight = windowHeight;


        Log.e("TAGG", "targetWidth:" + targetWidth);
        Log.e("TAGG", "targetHeight:" + targetHeight);

        //根据dp尺寸算出px
        int width = DensityCache.dpToPx(activity,670);
        int height = DensityCache.dpToPx(activity,320);

        Log.e("TAGG", "width:" + width);
        Log.e("TAGG", "height:" + height);

        // The fit ratios leave a 32 dp margin in total. For example, if dpToPx gives 64, 1340 and
        // 640 px and the root is 1080 by 2000, then wF is 1016/1340 ≈ 0.758 and hF is 1936/640 ≈
        // 3.03.
        float wF = (targetWidth - blank)* 1.0f /width ;
        float hF = (targetHeight - blank)* 1.0f /height ;

        Log.e("TAGG", "wF:" + wF+",hF:"+hF);
        // Taking the smaller ratio keeps both axes inside the space and keeps the aspect ratio; in
        // the example the scale is 0.758.
        float fScale = Math.min(wF, hF);

        //超过该尺寸才需要位移
        if(width > targetWidth){
            activity.mainLayout.setTranslationX((targetWidth - width)/2f);
        }
        if(height > targetHeight){
            activity.mainLayout.setTranslationY((targetHeight - height)/2f);
        }
        // The pivot sits at the centre of the unscaled box, so scaling shrinks or grows the layout
        // about its middle and not about the top-left corner.
        activity.mainLayout.setPivotX((width)/2f);
        activity.mainLayout.setPivotY((height)/2f);
        activity.mainLayout.setScaleX(fScale);
        activity.mainLayout.setScaleY(fScale);
        activity.mainLayout.requestLayout();
    }
}
