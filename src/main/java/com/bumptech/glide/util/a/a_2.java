package com.bumptech.glide.util.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    /**
     * The no-op resetter ignores its argument, so this one instance serves every element type
     * through the unchecked cast in b().
     */
    private static final d<Object> a = new d<Object>() {
        @Override
        public void a(Object object) {}
    };

    public interface a_3<T> {
        T b();
    }

    public interface c {
        com.bumptech.glide.util.a.c a_();
    }

    public interface d<T> {
        void a(T object);
    }

    // Pool that creates objects on demand and resets them on release.
    private static final class b<T> implements Pools.Pool<T> {
        private final a_3<T> a;
        private final Pools.Pool<T> c;
        private final d<T> b;

        b(Pools.Pool<T> pool, a_3<T> factory, d<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public T acquire() {
            // An empty backing pool yields null, so the factory creates a fresh object on demand.
            T result = c.acquire();
            if (result == null) {
                result = a.b();
                if (Log.isLoggable("FactoryPools", 2))
                    Log.v("FactoryPools", "Created new " + result.getClass());
            }
            // Objects implementing c get a(false) on every acquire, whether new or reused, and
            // a(true) on release.
            if (result instanceof c)
                ((c) result).a_().a(false);
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof c)
                ((c) instance).a_().a(true);
            // The resetter runs even when the backing pool declines the instance; the result of
            // that release is passed back unchanged.
            b.a(instance);
            return c.release(instance);
        }
    }

    /**
     * SimplePool is not thread-safe, so use this only from one thread; b() wraps a
     * SynchronizedPool instead.
     */
    public static <T extends c> Pools.Pool<T> a(int size, a_3<T> factory) {
        return a(new Pools.SimplePool(size), factory);
    }

    public static <T extends c> Pools.Pool<T> b(int size, a_3<T> factory) {
        return a(new Pools.SynchronizedPool(size), factory);
    }

    public static <T> Pools.Pool<List<T>> a() {
        return a(20);
    }

    /**
     * Released lists are cleared, so an acquired list is always empty.
     */
    public static <T> Pools.Pool<List<T>> a(int size) {
        return a(new Pools.SynchronizedPool(size), new a_3<List<T>>() {
            public List<T> a() {
                return new ArrayList();
            }

            @Override
            public List<T> b() {
                return a();
            }
        }, new d<List<T>>() {
            @Override
            public void a(List<T> object) {
                object.clear();
            }
        });
    }

    private static <T extends c> Pools.Pool<T> a(Pools.Pool<T> pool,
            a_3<T> factory) {
        return a(pool, factory, b());
    }

    private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, a_3<T> factory,
            d<T> resetter) {
        return new b<T>(pool, factory, resetter);
    }

    private static <T> d<T> b() {
        return (d<T>) a;
    }
}
