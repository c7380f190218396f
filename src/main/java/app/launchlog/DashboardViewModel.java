/*
 * A ViewModel whose constructor creates a local MutableLiveData and sets it to a fixed dashboard
 * message.
 */
package app.launchlog;

public final class DashboardViewModel extends androidx.lifecycle.ViewModel {
    public DashboardViewModel() {
        androidx.lifecycle.MutableLiveData<String> mText = new androidx.lifecycle.MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }
}
