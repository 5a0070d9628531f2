// Stand-in for LDLib2's @Persisted: a field saved with its holder.
package com.lowdragmc.lowdraglib2.syncdata.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Persisted {
    String key() default "";
    boolean subPersisted() default false;
}
