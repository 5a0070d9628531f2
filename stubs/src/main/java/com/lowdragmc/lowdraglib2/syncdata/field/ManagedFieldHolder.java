// Stand-in for LDLib2's ManagedFieldHolder: the @Persisted/@DescSynced fields of a class and its parent holder.
package com.lowdragmc.lowdraglib2.syncdata.field;
import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ManagedFieldHolder {
    public final Class<?> clazz;
    public final ManagedFieldHolder parent;
    private final List<Field> fields = new ArrayList<>();

    public ManagedFieldHolder(Class<?> clazz, ManagedFieldHolder parent) {
        this.clazz = clazz;
        this.parent = parent;
        for (Field f : clazz.getDeclaredFields()) {
            if (f.isAnnotationPresent(Persisted.class) || f.isAnnotationPresent(DescSynced.class)) fields.add(f);
        }
    }
    public ManagedFieldHolder(Class<?> clazz) { this(clazz, null); }

    /** The managed fields, the parent's first. */
    public List<Field> getFields() {
        List<Field> all = parent == null ? new ArrayList<>() : new ArrayList<>(parent.getFields());
        all.addAll(fields);
        return all;
    }
}
