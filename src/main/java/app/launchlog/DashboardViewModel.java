package app.launchlog;

/**
 * Sets a fixed text in its constructor and exposes no fields.
 */
public final class DashboardViewModel extends androidx.lifecycle.f0_2 {
    public DashboardViewModel() {
        androidx.lifecycle.s_2<String> mText = new androidx.lifecycle.s_2<>();
        mText.h("This is dashboard fragment");
    }
}
