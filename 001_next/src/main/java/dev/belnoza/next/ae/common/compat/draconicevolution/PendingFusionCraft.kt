/*
 * Keeps what is needed to finish a started fusion craft later: the recipe, the side to return
 * output through and the expected output, stored under the keys recipe, returnSide and
 * expectedOutput.
 */
package dev.belnoza.next.ae.common.compat.draconicevolution

import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.core.Direction
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack

/**
 * Serializable record of a fusion craft started on the Fusion Crafting Core.
 */
data class PendingFusionCraft(
    val recipeId: ResourceLocation,
    val patternProviderSide: Direction,
    val expectedOutput: ItemStack,
) {
    companion object {
        /**
         * Sentinel built from a "none" recipe id, NORTH and an empty stack.
         */
        val NONE = PendingFusionCraft(
            recipeId = ResourceLocation.withDefaultNamespace("none"),
            patternProviderSide = Direction.NORTH,
            expectedOutput = ItemStack.EMPTY,
        )

        /**
         * The group's field order must match the constructor's parameters, because apply passes
         * the decoded values by position.
         */
        val CODEC: MapCodec<PendingFusionCraft> = RecordCodecBuilder.mapCodec { instance ->
            instance.group(
                ResourceLocation.CODEC.fieldOf("recipe").forGetter { it.recipeId },
                Direction.CODEC.fieldOf("returnSide").forGetter { it.patternProviderSide },
                ItemStack.CODEC.fieldOf("expectedOutput").forGetter { it.expectedOutput },
            ).apply(instance, ::PendingFusionCraft)
        }
    }
}
