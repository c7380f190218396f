package app.source;

/**
 * A source of items of type T; app.queue.Availability adds whether it is available.
 */
public interface Source<T> {
}
