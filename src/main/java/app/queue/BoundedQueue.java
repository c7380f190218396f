package app.queue;

import app.marker.Marker;

/** @param <T> the type of items in this {@code BoundedQueue} */
public interface BoundedQueue<T> extends SizedQueue<T>, Marker {}
