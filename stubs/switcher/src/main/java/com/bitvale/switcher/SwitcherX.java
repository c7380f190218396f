/*
 * Stand-in for SwitcherX of com.bitvale:switcher (not served): the plain switch of Switcher.java.
 */
package com.bitvale.switcher;

import android.content.Context;
import android.util.AttributeSet;

public class SwitcherX extends Switcher {

    public SwitcherX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
