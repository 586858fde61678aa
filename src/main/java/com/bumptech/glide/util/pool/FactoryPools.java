package com.bumptech.glide.util.pool;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Pools that create objects on demand and reset them on release. Built over the copy in Glide's
 * classes, so Glide's own pools run through this one too.
 */
public final class FactoryPools {

    /**
     * The no-op resetter ignores its argument, so this one instance serves every element type
     * through the unchecked cast in emptyResetter().
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {}
    };

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    // Pool that creates objects on demand and resets them on release.
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Pools.Pool<T> pool;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // An empty backing pool yields null, so the factory creates a fresh object on demand.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE))
                    Log.v("FactoryPools", "Created new " + result.getClass());
            }
            // Poolable objects get setRecycled(false) on every acquire, whether new or reused, and
            // setRecycled(true) on release.
            if (result instanceof Poolable)
                ((Poolable) result).getVerifier().setRecycled(false);
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable)
                ((Poolable) instance).getVerifier().setRecycled(true);
            // The resetter runs even when the backing pool declines the instance; the result of
            // that release is passed back unchanged.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * SimplePool is not thread-safe, so use this only from one thread; threadSafe() wraps a
     * SynchronizedPool instead.
     */
    public static <T extends Poolable> Pools.Pool<T> simple(int size, Factory<T> factory) {
        return build(new Pools.SimplePool(size), factory);
    }

    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
        return build(new Pools.SynchronizedPool(size), factory);
    }

    public static <T> Pools.Pool<List<T>> threadSafeList() {
        return threadSafeList(20);
    }

    /**
     * Released lists are cleared, so an acquired list is always empty.
     */
    public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
        return build(new Pools.SynchronizedPool(size), new Factory<List<T>>() {
            public List<T> createList() {
                return new ArrayList();
            }

            @Override
            public List<T> create() {
                return createList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                object.clear();
            }
        });
    }

    private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool,
            Factory<T> factory) {
        return build(pool, factory, emptyResetter());
    }

    private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory,
            Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    private static <T> Resetter<T> emptyResetter() {
        return (Resetter<T>) EMPTY_RESETTER;
    }
}
