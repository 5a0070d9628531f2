// Stand-in for LDLib2's @RPCMethod: a method callable by name from the other side.
package com.lowdragmc.lowdraglib2.syncdata.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RPCMethod {}
