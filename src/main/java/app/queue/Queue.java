package app.queue;

/** @param <T> the type of items in this {@code Queue} */
public interface Queue<T> {
    /**
     * Returns whether the item was accepted.
     */
    boolean offer(T item);

    /** Returns {@code true} if this {@code Queue} is empty. */
    boolean isEmpty();

    T peek();

    void clear();
}
