/*
 * Attaches NeoForge and AE2 capabilities to this mod's block entity types and to one cable part.
 * init hooks two handlers onto the mod event bus; the events later call them. Each provider casts
 * the block entity to the AE base type it relies on. Draconic Evolution capabilities are added
 * only when that mod is loaded.
 */
package dev.belnoza.next.ae.common.registry;

import appeng.api.AECapabilities;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.parts.RegisterPartCapabilitiesEvent;
import appeng.blockentity.AEBaseInvBlockEntity;
import appeng.blockentity.powersink.AEBasePoweredBlockEntity;

import dev.belnoza.next.ae.common.block.terminal.ExtendedPatternEncodingTerminalPart;
import dev.belnoza.next.ae.common.compat.draconicevolution.DraconicEvolutionCompat;

import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class ModCapabilities {
    public static final ModCapabilities INSTANCE = new ModCapabilities();

    private ModCapabilities() {
    }

    /**
     * Must be called on the mod bus before the capability events fire; otherwise neither handler
     * runs and no capability is exposed.
     */
    public void init(IEventBus modEventBus) {
        modEventBus.addListener(this::registerCapabilities);
        modEventBus.addListener(this::registerPartCapabilities);
    }

    /**
     * Runs when the event fires, after registration, so the get() calls on the entries return real
     * types.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Machines exposing the grid + item/energy capabilities
        for (BlockEntityType<? extends BlockEntity> type : List.of(
                ModBlockEntities.INSTANCE.getADVANCED_INSCRIBER().get(),
                ModBlockEntities.INSTANCE.getCHARGER().get(),
                ModBlockEntities.INSTANCE.getFLUIX_AGGREGATOR().get())) {
            // The casts assume these three classes implement IInWorldGridNodeHost and extend
            // AEBaseInvBlockEntity and AEBasePoweredBlockEntity; a query on a type that does not
            // would throw ClassCastException.
            event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST, type,
                    (be, ctx) -> (IInWorldGridNodeHost) be);
            // Passes the queried side through, so the block entity decides per side which slots it
            // exposes.
            event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type,
                    (be, side) -> ((AEBaseInvBlockEntity) be).getExposedItemHandler(side));
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, type,
                    (be, side) -> ((AEBasePoweredBlockEntity) be).getEnergyStorage(side));
        }

        // Networked block entities (multiblock crafter + pattern storage + wireless connectors) expose
        // the grid-node host.
        for (BlockEntityType<? extends BlockEntity> type : List.of(
                ModBlockEntities.INSTANCE.getMASSIVE_CRAFTER().get(),
                ModBlockEntities.INSTANCE.getMASSIVE_CRAFTER_CORE().get(),
                ModBlockEntities.INSTANCE.getMASSIVE_CRAFTER_PATTERN_STORAGE().get(),
                ModBlockEntities.INSTANCE.getBASIC_WIRELESS_CONNECTOR().get(),
                ModBlockEntities.INSTANCE.getADVANCED_WIRELESS_CONNECTOR().get(),
                ModBlockEntities.INSTANCE.getELITE_WIRELESS_CONNECTOR().get(),
                ModBlockEntities.INSTANCE.getULTIMATE_WIRELESS_CONNECTOR().get())) {
            // These types receive only the grid-node host, not item or energy handlers, except
            // that pattern storage also receives the item handler registered below.
            event.registerBlockEntity(AECapabilities.IN_WORLD_GRID_NODE_HOST, type,
                    (be, ctx) -> (IInWorldGridNodeHost) be);
        }

        // Pattern storage also exposes its inventory as an item handler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.INSTANCE.getMASSIVE_CRAFTER_PATTERN_STORAGE().get(),
                (be, side) -> be.getExposedInventory().toItemHandler());

        // The loaded check runs before any call into DraconicEvolutionCompat, so without the mod
        // the registration is simply skipped.
        if (ModList.get().isLoaded("draconicevolution")) DraconicEvolutionCompat.INSTANCE.register(event);
    }

    /**
     * Part capabilities go through AE2's part event, keyed by part class, because a part lives
     * inside a cable bus block entity rather than owning a block entity type of its own.
     */
    private void registerPartCapabilities(RegisterPartCapabilitiesEvent event) {
        // The Extended Terminal exposes its blank-pattern inventory as an item handler.
        event.register(Capabilities.ItemHandler.BLOCK,
                (part, side) -> part.getLogic().getBlankPatternInv().toItemHandler(),
                ExtendedPatternEncodingTerminalPart.class);
    }
}
