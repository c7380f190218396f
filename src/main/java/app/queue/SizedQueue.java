package app.queue;

/** @param <T> the type of items in this {@code Queue} */
public interface SizedQueue<T> extends Queue<T> {
    /**
     * Item count, added on top of the emptiness check Queue provides.
     */
    int size();
}
