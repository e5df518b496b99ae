/*
 * Caches one object per class-and-parameter key and creates it on first request. get builds a
 * string key and returns the cached object if present. Otherwise it creates one through the
 * factory, or through the no-argument constructor when the factory yields null, runs the
 * initializer and stores the result. In thread-safe mode creation happens under a lock on the map;
 * otherwise an ArrayMap is used with no locking. setFactory and setInitializer affect only objects
 * created after they are called.
 */
package com.dorridex.me.utils;

import android.support.v4.util.ArrayMap;

import com.dorridex.me.utils.callback.BiCallback;
import com.dorridex.me.utils.callback.BiCallbacks;
import com.dorridex.me.utils.callback.BiFunction;
import com.dorridex.me.utils.callback.BiFunctions;
import com.dorridex.me.utils.callback.ResultCallback;
import com.dorridex.me.utils.callback.ResultCallbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache<Type, Params> {
    private final Map<String, Type> instances;
    private final boolean threadSafe;
    private BiFunction<Class<? extends Type>, Params, Type> factory;
    private BiCallback<Type, Params> initializer;

    /**
     * Defaults to the thread-safe mode.
     */
    public InstanceCache() {
        this(true);
    }

    public InstanceCache(boolean threadSafe) {
        this.threadSafe = threadSafe;
        instances = threadSafe ? new ConcurrentHashMap<String, Type>() : new ArrayMap<String, Type>();
    }

    public Type get(Class<? extends Type> cls) {
        return get(cls, null);
    }

    /**
     * Any failure from the factory, the constructor or the initializer is wrapped in
     * IllegalStateException.
     */
    public Type get(Class<? extends Type> cls, Params params) {
        try {
            return getOrCreate(cls, params);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key is the canonical class name, then the parameter's simple class name and toString.
     * For example, a.b.Foo with Integer 3 gives "a.b.Foo_Integer_3", and with null params
     * "a.b.Foo_". Parameters of one type with equal toString share an instance.
     */
    private String buildKey(Class<? extends Type> cls, Params params) {
        return (cls != null ? cls.getCanonicalName() : "instance") + "_"
                + (params != null ? params.getClass().getSimpleName() + "_" + params : "");
    }

    private Type getOrCreate(Class<? extends Type> cls, Params params) throws Throwable {
        String key = buildKey(cls, params);
        Type instance = instances.get(key);
        if (instance == null) {
            if (threadSafe) {
                // Checked again under the lock so that two threads missing at the same moment
                // create only one instance.
                synchronized (instances) {
                    instance = instances.get(key);
                    if (instance == null) {
                        instance = createAndCache(cls, params, key);
                    }
                }
            } else {
                instance = createAndCache(cls, params, key);
            }
        }
        return instance;
    }

    private Type createAndCache(Class<? extends Type> cls, Params params, String key) throws Throwable {
        Type instance;
        instance = BiFunctions.apply(factory, cls, params);
        if (instance == null) {
            // This fallback needs an accessible no-argument constructor; newInstance throws
            // otherwise.
            instance = cls.newInstance();
        }
        // The initializer runs before the put, so in thread-safe mode other callers for the same
        // key wait at the lock until it finishes.
        BiCallbacks.dispatch(initializer, instance, params);
        instances.put(key, instance);
        return instance;
    }

    public InstanceCache<Type, Params> setFactory(BiFunction<Class<? extends Type>, Params, Type> factory) {
        this.factory = factory;
        return this;
    }

    /**
     * Adapts the one-argument callback to the two-argument form and drops params; null clears the
     * initializer.
     */
    public InstanceCache<Type, Params> setInitializer(final ResultCallback<Type> initializer) {
        this.initializer = initializer != null ? new BiCallback<Type, Params>() {
            @Override
            public void accept(Type instance, Params params) {
                ResultCallbacks.dispatch(initializer, instance);
            }
        } : null;
        return this;
    }
}
