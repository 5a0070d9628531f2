// Stand-in for LDLib2's @Configurable: marks a field or type as shown in the editor's configurator.
package com.lowdragmc.lowdraglib2.configurator.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.METHOD})
public @interface Configurable {
    String name() default "";
    String[] tips() default {};
    boolean subConfigurable() default false;
    boolean collapse() default true;
    boolean persisted() default true;
}
