/*
 * Holds three constant int arrays, kept apart under theme, style and layout names, for other code
 * to read.
 */
package com.zenrefen.tomatotimetracker;

public final class AttrIds {
    public static final int[] themeAttrs = {2130968773, 2130969388};

    public static final int[] styleAttrs = {2130969171, 2130969301, 2130969302, 2130969303, 2130969528, 2130969624};

    public static final int[] layoutAttrs = {2130969031, 2130969171, 2130969301, 2130969496};
}
