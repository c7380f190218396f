package app.pool;

/**
 * Pool bookkeeping for FactoryPools.Poolable objects: whether the object is sitting in its pool
 * (set on release, cleared when handed out).
 */
public final class PoolStates {

    public static final class PoolState {
        public boolean inPool;
    }
}
