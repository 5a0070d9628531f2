// Stand-in for LDLib2's @ConfigSetter: the method the configurator uses to set a field.
package com.lowdragmc.lowdraglib2.configurator.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConfigSetter {
    String field();
}
