/*
 * Extends a source with a check for whether it is currently available.
 */
package app.queue;

import app.source.Source;

public interface Availability<T> extends Source<T> {
    boolean isAvailable();
}
