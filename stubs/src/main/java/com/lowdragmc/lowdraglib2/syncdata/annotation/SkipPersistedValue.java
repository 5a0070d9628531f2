// Stand-in for LDLib2's @SkipPersistedValue: a predicate method deciding whether a field's value is skipped when saving.
package com.lowdragmc.lowdraglib2.syncdata.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SkipPersistedValue {
    String field();
}
