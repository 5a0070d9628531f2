/*
 * Registers with LDLib's sync registry a direct accessor for AE2 GenericStack. It uses the stack's
 * codec for saved data and its stream codec for network sync. The copy is a new stack with the
 * same key and amount, and null stays null.
 */
package dev.belnoza.next.extendedmbd.common.integration.ldlib;

import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.syncdata.AccessorRegistries;
import com.lowdragmc.lowdraglib2.syncdata.accessor.direct.CustomDirectAccessor;

public class MBAccessor {
    public static void init(){
        AccessorRegistries.registerAccessor(
                CustomDirectAccessor.builder(GenericStack.class)
                        .codec(GenericStack.CODEC)
                        .streamCodec(GenericStack.STREAM_CODEC)
                        .copyMark(e -> e == null ? null : new GenericStack(e.what(), e.amount()))
                        .build());
    }
}
