package circlemenu;

import android.animation.ValueAnimator;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.popupcirclemenu.CircleView;

/**
 * Moves a circle-menu item along its path from the menu centre to its place: "anim_scale" is the
 * distance still to go on the path, "anim_alpha" its opacity.
 */
public final class CircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleView child;
    private final float[] point = new float[2];

    public CircleUpdateListener(CircleView child) {
        this.child = child;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float remaining = (Float) animation.getAnimatedValue("anim_scale");
        float alpha = (Float) animation.getAnimatedValue("anim_alpha");
        float length = child.pathMeasure.getLength();
        child.pathMeasure.getPosTan(length - remaining, point, null);
        child.setTranslationX(point[0] - child.offsetX);
        child.setTranslationY(point[1] - child.offsetY);
        child.setAlpha(alpha);
    }
}
