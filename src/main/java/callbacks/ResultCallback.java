package callbacks;

import io.reactivex.functions.Consumer;

/**
 * The rx success/error consumer the app subscribes with. Implementers override either
 * {@link #onResult(Object)} or {@link #accept(Object)}; rx calls accept, which hands the value to
 * onResult.
 */
public interface ResultCallback<T> extends Consumer<T> {

    default void onResult(T value) {
    }

    @Override
    default void accept(T value) throws Exception {
        onResult(value);
    }
}
