/*
 * Stand-in for SwitcherC of com.bitvale:switcher (not served): the plain switch of Switcher.java.
 */
package com.bitvale.switcher;

import android.content.Context;
import android.util.AttributeSet;

public class SwitcherC extends Switcher {

    public SwitcherC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
