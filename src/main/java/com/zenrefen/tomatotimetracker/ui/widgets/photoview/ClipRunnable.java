package com.zenrefen.tomatotimetracker.ui.widgets.photoview;

/** Starts the clip part of the viewer's exit animation, anchored by the calculator. */
public final class ClipRunnable implements Runnable {

    public final PhotoView view;
    public final float clipX;
    public final float clipY;
    public final PhotoView.ClipCalculator calculator;

    public ClipRunnable(PhotoView view, float clipX, float clipY, PhotoView.ClipCalculator calculator) {
        this.view = view;
        this.clipX = clipX;
        this.clipY = clipY;
        this.calculator = calculator;
    }

    @Override
    public void run() {
        view.transform.startClip(clipX, clipY, view.animaDuring / 2, calculator);
    }
}
