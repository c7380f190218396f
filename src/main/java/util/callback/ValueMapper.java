/*
 * Callback that maps one value of type T to a result of type R.
 */
package util.callback;

@FunctionalInterface
public interface ValueMapper<T, R> {

    R apply(T value);

}
