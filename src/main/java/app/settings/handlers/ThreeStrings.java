package app.settings.handlers;

/**
 * Container for three nullable strings.
 */
public final class ThreeStrings {
    public String first;
    public String second;
    public String third;
}
