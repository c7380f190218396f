package app.marker;

/**
 * Marker interface with no members; app.queue.BoundedQueue carries it.
 */
public interface Marker {
}
