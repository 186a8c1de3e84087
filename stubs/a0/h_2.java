// Bridges minified names to the library: a0.h_2 is runtime-saveable's SaveableStateHolderImpl, a private class; this
// holder wraps the library's own instance (built and reached by reflection) and hands every call on to it: d = its
// Saver, c = its parentSaveableStateRegistry. a0.i_2.i is the init lambda that makes one.
package a0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class h_2 implements SaveableStateHolder {
    private static final Class<?> IMPL;
    private static final Saver<Object, Object> IMPL_SAVER;
    private static final Method SET_PARENT;
    private static final Method GET_PARENT;

    static {
        try {
            IMPL = Class.forName("androidx.compose.runtime.saveable.SaveableStateHolderImpl");
            Method saver = IMPL.getMethod("access$getSaver$cp");
            saver.setAccessible(true);
            @SuppressWarnings("unchecked")
            Saver<Object, Object> implSaver = (Saver<Object, Object>) saver.invoke(null);
            IMPL_SAVER = implSaver;
            SET_PARENT = IMPL.getMethod("setParentSaveableStateRegistry", SaveableStateRegistry.class);
            GET_PARENT = IMPL.getMethod("getParentSaveableStateRegistry");
            // The class is package-private, so its public members need access granted.
            SET_PARENT.setAccessible(true);
            GET_PARENT.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** SaveableStateHolderImpl.Saver: saves the wrapped holder's states, restores a holder around them. */
    public static final Saver<h_2, Object> d = new Saver<h_2, Object>() {
        @Override
        public Object save(SaverScope scope, h_2 value) {
            return IMPL_SAVER.save(scope, value.impl);
        }

        @Override
        public h_2 restore(Object value) {
            Object impl = IMPL_SAVER.restore(value);
            return impl == null ? null : new h_2((SaveableStateHolder) impl);
        }
    };

    final SaveableStateHolder impl;

    h_2(SaveableStateHolder impl) {
        this.impl = impl;
    }

    /** SaveableStateHolderImpl(): a fresh library holder. */
    static h_2 create() {
        try {
            Constructor<?> constructor = IMPL.getConstructor();
            constructor.setAccessible(true);
            return new h_2((SaveableStateHolder) constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public SaveableStateRegistry getC() {
        try {
            return (SaveableStateRegistry) GET_PARENT.invoke(impl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setC(SaveableStateRegistry registry) {
        try {
            SET_PARENT.invoke(impl, registry);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void SaveableStateProvider(Object key, Function2<? super Composer, ? super Integer, Unit> content,
            Composer composer, int changed) {
        impl.SaveableStateProvider(key, content, composer, changed);
    }

    @Override
    public void removeState(Object key) {
        impl.removeState(key);
    }
}
