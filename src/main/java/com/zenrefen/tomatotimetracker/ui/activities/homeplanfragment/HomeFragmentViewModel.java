package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

/**
 * View model for the home fragment. It exposes no fields or methods.
 */
public final class HomeFragmentViewModel extends androidx.lifecycle.f0_2 {

    public HomeFragmentViewModel() {
        androidx.lifecycle.s_2<String> mText = new androidx.lifecycle.s_2<>();
        mText.h("This is home fragment");
    }

}
