package app.util.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods for creating commonly used {@link y.e_2} implementations.
 */
public final class FactoryPools {
    /**
     * One shared instance serves every type. The unchecked cast in noopResetter holds because
     * reset never touches its argument.
     */
    private static final Resetter<Object> NOOP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * An object whose recycled state is updated when it enters or leaves a pool.
     */
    public interface Poolable {
        /**
         * Must not return null, because ResettingPool calls setRecycled on it at every acquire and
         * every release.
         */
        RecycleState getState();
    }

    /**
     * Poolable objects get no cleanup on release. Only their recycled flag is flipped.
     */
    private static <T extends Poolable> y.e_2<T> withFactory(y.e_2<T> pool, Factory<T> factory) {
        return newResettingPool(pool, factory, FactoryPools.<T>noopResetter());
    }

    private static <T> y.e_2<T> newResettingPool(
            y.e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new ResettingPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noopResetter() {
        return (Resetter<T>) NOOP_RESETTER;
    }

    /**
     * Returns a new pool of the given size that uses the given factory to allocate new instances.
     *
     * @param size    The number of objects to keep in the pool.
     * @param factory The factory to use to create new instances.
     */
    public static <T extends Poolable> y.e_2<T> createPool(int size, Factory<T> factory) {
        y.e_2<T> pool = new y.g_2<T>(size);
        return withFactory(pool, factory);
    }

    public interface Factory<T> {
        /**
         * Returns a new instance.
         */
        T create();
    }

    /**
     * Returns a list pool of the default size (20).
     *
     * @see #createListPool(int)
     */
    public static <T> y.e_2<List<T>> createDefaultListPool() {
        // Lists from this pool are cleared on release, so each one handed out starts empty.
        return createListPool(20);
    }

    /**
     * Returns a pool of the given size whose lists are cleared when they are released.
     *
     * @param size The number of Lists to keep in the pool.
     */
    public static <T> y.e_2<List<T>> createListPool(int size) {
        y.e_2<List<T>> pool = new y.g_2<List<T>>(size);
        return newResettingPool(
                pool,
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }

    private static final class ResettingPool<T> implements y.e_2<T> {
        private final y.e_2<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ResettingPool(y.e_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T b() {
            // When the wrapped pool yields null, the factory builds a fresh instance. The log line
            // runs only if VERBOSE is enabled for the "FactoryPools" tag.
            T result = pool.b();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The flag is cleared on every acquire, whether the instance was reused or just
            // created.
            if (result instanceof Poolable) {
                ((Poolable) result).getState().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean a(T instance) {
            // The flag and the reset both happen before pool.a, so they apply whatever that call
            // returns.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) instance).getState().setRecycled(true);
            }
            resetter.reset(instance);
            return pool.a(instance);
        }
    }

    /**
     * Allows resetting objects before they are returned to the pool.
     */
    public interface Resetter<T> {
        /**
         * Reset the given object before it is returned to the pool.
         */
        void reset(T object);
    }
}
