// Stand-in for LDLib2's @LDLibPlugin: marks a plugin class LDLib2 finds by scanning.
package com.lowdragmc.lowdraglib2.plugin;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LDLibPlugin {}
