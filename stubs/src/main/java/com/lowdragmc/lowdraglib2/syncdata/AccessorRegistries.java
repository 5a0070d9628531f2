// Stand-in for LDLib2's AccessorRegistries: the accessors that sync and save field values, found by value type.
package com.lowdragmc.lowdraglib2.syncdata;
import com.lowdragmc.lowdraglib2.syncdata.accessor.direct.CustomDirectAccessor;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AccessorRegistries {
    private static final Map<Class<?>, CustomDirectAccessor<?>> ACCESSORS = new LinkedHashMap<>();

    private AccessorRegistries() {}

    public static void registerAccessor(CustomDirectAccessor<?> accessor) { ACCESSORS.put(accessor.type, accessor); }

    /** The accessor for a value type: one registered for the type itself or for its nearest supertype. */
    @SuppressWarnings("unchecked")
    public static <T> CustomDirectAccessor<T> findByType(Class<T> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            CustomDirectAccessor<?> accessor = ACCESSORS.get(c);
            if (accessor != null) return (CustomDirectAccessor<T>) accessor;
        }
        return null;
    }
}
