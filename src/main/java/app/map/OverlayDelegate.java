/*
 * Interface for a map overlay that exposes its id, z-index and visibility, and can be destroyed.
 */
package app.map;

public interface OverlayDelegate {
    void destroy();

    String getId();

    float getZIndex();

    boolean isVisible();
}
