package usage;

/**
 * The usage (analytics) hook that BaseActivity and BaseFragment call on every resume. Analytics
 * is not part of this build: a plain stand-in that records nothing.
 */
public final class UsageRecorder {

    public static void recordUsage() {
    }
}
