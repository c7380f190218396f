/*
 * Builds object pools that reuse instances and make new ones through a Factory when the pool is
 * empty. create wraps a thread-safe androidx SynchronizedPool of the given size in a FactoryPool
 * with the no-op resetter. acquire takes a pooled instance or builds one, and release resets the
 * instance and offers it back. For instances that implement Poolable, the PoolState.inPool flag is
 * cleared on acquire and set on release.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {
    /**
     * Shared resetter with no state, used by every pool that create builds; its reset does
     * nothing.
     */
    public static final NoopResetter<Object> NOOP_RESETTER = new NoopResetter();

    public static <T> FactoryPool<T> create(int maxPoolSize, FactoryPools.Factory<T> factory) {
        // maxPoolSize must be positive, because androidx Pools reject a size of zero or less when
        // constructed.
        Pools.SynchronizedPool<T> pool = new Pools.SynchronizedPool<>(maxPoolSize);
        Resetter resetter = NOOP_RESETTER;
        return new FactoryPool(pool, factory, resetter);
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public static final class NoopResetter<T> implements Resetter<T> {
        public NoopResetter() {
        }

        public void reset(T object) {
        }
    }

    public interface Poolable {
        PoolStates.PoolState getPoolState();
    }

    public interface Factory<T> {
        T create();
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.SynchronizedPool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            Object instance = this.pool.acquire();
            // An empty pool returns null, so a fresh instance is built in that case. The verbose
            // log only fires when the FactoryPools tag allows level 2 (VERBOSE).
            if (instance == null) {
                instance = this.factory.create();
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }

            if (instance instanceof FactoryPools.Poolable) {
                PoolStates.PoolState poolState = ((FactoryPools.Poolable) instance).getPoolState();
                poolState.inPool = false;
            }

            return (T) instance;
        }

        @Override
        public boolean release(T instance) {
            // inPool is set before the pool is asked to take the instance, so it reads true even
            // when release returns false because the pool is full.
            if (instance instanceof FactoryPools.Poolable) {
                PoolStates.PoolState poolState = ((FactoryPools.Poolable) instance).getPoolState();
                poolState.inPool = true;
            }

            // The resetter runs on every release, whether or not the pool keeps the instance.
            // Because create always supplies NOOP_RESETTER, nothing is cleared between uses.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }
}
