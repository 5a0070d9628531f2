/*
 * Provides two kinds of helpers: long arithmetic that reports a result as whole multiples of
 * Long.MAX_VALUE plus a remainder, and lookups that pull the first non-empty chemical or fluid out
 * of an item stack. The lookups return null when there is none.
 */
package dev.belnoza.next.extendedmbd.server.utils;

import java.math.BigInteger;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.capabilities.Capabilities;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;

import org.jetbrains.annotations.Nullable;

public final class MBServerUtils {
    private MBServerUtils() {
    }

    private static final BigInteger BASE = BigInteger.valueOf(Long.MAX_VALUE);

    public static long[] addWithOverflow(long a, long b) {
        BigInteger result = BigInteger.valueOf(a).add(BigInteger.valueOf(b));
        return split(result);
    }

    /**
     * Despite the name, computes a * b + c before splitting.
     */
    public static long[] addWithOverflow(long a, long b, long c) {
        BigInteger result = BigInteger.valueOf(a)
            .multiply(BigInteger.valueOf(b))
            .add(BigInteger.valueOf(c));
        return split(result);
    }

    // Returns {multiples of Long.MAX_VALUE, remainder}; negative totals count as zero
    private static long[] split(BigInteger val) {
        // Because of this clamp, addWithOverflow(-5, 2) gives a total of -3 and returns {0, 0}.
        if (val.signum() < 0) val = BigInteger.ZERO;
        BigInteger quotient = val.divide(BASE);
        BigInteger remainder = val.mod(BASE);
        // Example: Long.MAX_VALUE + 5 gives {1, 5}, and 2 * Long.MAX_VALUE gives {2, 0}.
        return new long[] { quotient.longValue(), remainder.longValue() };
    }

    @Nullable
    public static ChemicalStack getChemical(ItemStack itemStack) {
        // Null here means the item exposes no chemical handler.
        IChemicalHandler handler = itemStack.getCapability(Capabilities.CHEMICAL.item());
        if (handler == null) return null;
        for (int i = 0; i < handler.getChemicalTanks(); i++) {
            ChemicalStack ch = handler.getChemicalInTank(i);
            if (!ch.isEmpty()) return ch.copy();
        }
        return null;
    }

    @Nullable
    public static FluidStack getFluid(ItemStack itemStack) {
        // Empty stacks become null, so both lookups signal absence the same way.
        return FluidUtil.getFluidContained(itemStack).filter(fs -> !fs.isEmpty()).orElse(null);
    }
}
