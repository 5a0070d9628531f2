/*
 * Boots the host, then fetches the LDLib2 direct accessor registered for GenericStack. It pushes
 * one stack through each path the accessor offers: NBT save and load, buffer write and read, and
 * mark copying.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import com.lowdragmc.lowdraglib2.syncdata.AccessorRegistries;
import com.lowdragmc.lowdraglib2.syncdata.accessor.direct.CustomDirectAccessor;
import dev.belnoza.next.example.Start;
import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The start calls MBALDLIBPlugin (an @LDLibPlugin), which registers LDLib2's sync accessor for GenericStack. */
class GenericStackAccessorTest {
  @Test
  void genericStackRoundTripsThroughTheRegisteredAccessor() {
    Start.boot();
    CustomDirectAccessor<GenericStack> accessor = AccessorRegistries.findByType(GenericStack.class);
    assertNotNull(accessor, "no accessor for GenericStack after the start");

    // The amount 123_456_789_012 is far above Integer.MAX_VALUE, so equality after each round trip
    // shows the full long amount survives.
    GenericStack stack = new GenericStack(AEItemKey.of(Items.DIAMOND), 123_456_789_012L);
    assertEquals(stack, accessor.load(NbtOps.INSTANCE, accessor.save(NbtOps.INSTANCE, stack)));

    RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
    accessor.write(buf, stack);
    assertEquals(stack, accessor.read(buf));

    // copyMark must return an equal but distinct object, and a null input must give null.
    GenericStack mark = accessor.copyMark(stack);
    assertEquals(stack, mark);
    assertNotSame(stack, mark);
    assertNull(accessor.copyMark(null));
  }
}
