/*
 * Maps the two booster card items to their signal range and power drain, and has predicates
 * callers can use first. Both lookups throw for any other stack.
 */
package dev.belnoza.next.ae.common.item.wireless

import dev.belnoza.next.ae.common.Config
import dev.belnoza.next.ae.common.registry.ModItems
import kotlin.jvm.JvmStatic
import net.minecraft.world.item.ItemStack

object WirelessBoosterCards {

    /**
     * Returns a squared distance so callers can compare it with squared distances and skip a
     * square root. A stack that is neither card throws IllegalStateException, so check isCard
     * first.
     */
    @JvmStatic
    fun signalDistanceSquared(stack: ItemStack): Double {
        if (stack.`is`(ModItems.INFINITY_CARD.get())) {
            return 256.0
        }
        if (stack.`is`(ModItems.DIMENSION_CARD.get())) {
            return 1024.0
        }
        error("Not a wireless booster card: $stack")
    }

    /**
     * Drain values are read from config on each call rather than cached here. Any other stack
     * throws.
     */
    @JvmStatic
    fun drain(stack: ItemStack): Int {
        if (stack.`is`(ModItems.INFINITY_CARD.get())) {
            return Config.infinityCardDrain.get()
        }
        if (stack.`is`(ModItems.DIMENSION_CARD.get())) {
            return Config.dimensionCardDrain.get()
        }
        error("Not a wireless booster card: $stack")
    }

    @JvmStatic
    fun isDimensionCard(stack: ItemStack): Boolean = stack.`is`(ModItems.DIMENSION_CARD.get())

    @JvmStatic
    fun isCard(stack: ItemStack): Boolean =
        stack.`is`(ModItems.INFINITY_CARD.get()) || stack.`is`(ModItems.DIMENSION_CARD.get())

}
