/*
 * Data generation (NeoForge's data run): the machine recipes and the ru_ru translations of every
 * Language node. Registrate adds the block states, models, loot tables and tags on the same event.
 */
package dev.belnoza.next.ae.common.data

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.ae.common.data.recipe.RecipeDataProvider
import dev.belnoza.next.core.common.api.data.LanguageProvider
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.data.event.GatherDataEvent

@EventBusSubscriber(modid = NextAE.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
object DataGeneration {
    @SubscribeEvent
    @JvmStatic
    fun gatherData(event: GatherDataEvent) {
        val generator = event.generator
        generator.addProvider(event.includeServer(), RecipeDataProvider(generator.packOutput, event.lookupProvider))
        generator.addProvider(event.includeClient(), LanguageProvider(NextAE.MOD_ID, generator.packOutput, Language))
    }
}
