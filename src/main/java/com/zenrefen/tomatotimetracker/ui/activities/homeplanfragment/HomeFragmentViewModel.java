/*
 * An androidx ViewModel with no fields or methods. Its constructor only creates a local
 * MutableLiveData holding a fixed text.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

public final class HomeFragmentViewModel extends androidx.lifecycle.ViewModel {

    public HomeFragmentViewModel() {
        androidx.lifecycle.MutableLiveData<String> mText = new androidx.lifecycle.MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

}
