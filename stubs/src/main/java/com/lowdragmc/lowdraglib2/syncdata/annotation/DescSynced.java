// Stand-in for LDLib2's @DescSynced: a field synced to clients.
package com.lowdragmc.lowdraglib2.syncdata.annotation;
import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DescSynced {}
