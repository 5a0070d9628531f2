// Stand-in for LDLib2's @ConfigNumber: the range of a number in the configurator.
package com.lowdragmc.lowdraglib2.configurator.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigNumber {
    double[] range();
    double wheel() default 1;
}
