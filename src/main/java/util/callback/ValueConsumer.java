/*
 * Callback that receives one value of type T and returns nothing.
 */
package util.callback;

@FunctionalInterface
public interface ValueConsumer<T> {

    void accept(T value);

}
