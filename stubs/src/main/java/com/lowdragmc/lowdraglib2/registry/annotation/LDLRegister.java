// Stand-in for LDLib2's @LDLRegister: registers a class or static field in a named LDLib2 registry while the mod modID is loaded.
package com.lowdragmc.lowdraglib2.registry.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface LDLRegister {
    String name();
    String registry();
    String group() default "";
    String modID() default "";
    int priority() default 0;
}
