package com.github.mikephil.charting.utils;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
public final class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {
            0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB
    };
}
