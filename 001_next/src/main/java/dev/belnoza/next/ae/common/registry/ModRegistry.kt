/*
 * Drives all of the mod's registration. init creates the creative tab, then initialises each
 * registry holder in a fixed order, passing the mod event bus only to capabilities. It adds
 * Applied Mekanistics compatibility only when that mod is loaded.
 */
package dev.belnoza.next.ae.common.registry

import com.tterrag.registrate.Registrate
import com.tterrag.registrate.util.entry.RegistryEntry
import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.Language
import dev.belnoza.next.ae.common.compat.appliedmekanistics.AppliedMekanisticsCompat
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModList

object ModRegistry {
    val REGISTRATE = Registrate.create("example_ae")
    fun createTab(): RegistryEntry<CreativeModeTab, CreativeModeTab> = REGISTRATE
        .defaultCreativeTab(ResourceKey.create(Registries.CREATIVE_MODE_TAB, NextAE.rl("main")))
        .generic("main", Registries.CREATIVE_MODE_TAB) {
            CreativeModeTab.builder()
                .icon{ ItemStack(ModBlocks.ADVANCED_INSCRIBER.get()) }
                .title(Language.tabTitle.translatable)
                .build()
        }.register()
    fun init(modEventBus: IEventBus) {
        // Runs first so that the default tab set inside it is in place before items and blocks are
        // registered.
        createTab()
        ModItems.init()
        ModBlocks.init()
        ModBlockEntities.INSTANCE.init()
        ModRecipes.init()
        ModMenus.init()
        ModDataComponents.init()
        ModAttachments.init()
        ModCapabilities.INSTANCE.init(modEventBus)
        if (ModList.get().isLoaded("appmek")) {
            AppliedMekanisticsCompat.register()
        }
    }
}
