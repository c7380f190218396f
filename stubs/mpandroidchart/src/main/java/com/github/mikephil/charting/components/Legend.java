package com.github.mikephil.charting.components;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
public class Legend extends ComponentBase {
}
