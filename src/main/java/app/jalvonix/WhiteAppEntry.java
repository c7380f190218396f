package app.jalvonix;

/**
 * An app the lock window always lets through (camera, phone).
 */
public final class WhiteAppEntry {
    public final String label;
    public final String packageName;

    public WhiteAppEntry(String label, String packageName) {
        this.label = label;
        this.packageName = packageName;
    }
}
