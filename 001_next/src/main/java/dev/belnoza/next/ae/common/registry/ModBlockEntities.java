/*
 * Registers the mod's AE2-based block entity types through the shared Registrate instance and
 * exposes them as a singleton. Each static field calls blockEntity, which attaches a registration
 * callback. When the type is registered, that callback binds the type, its tickers and a
 * block-entity item to every listed block. The static fields run in declaration order as soon as
 * the class is first touched.
 */
package dev.belnoza.next.ae.common.registry;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.blockentity.ClientTickingBlockEntity;
import appeng.blockentity.ServerTickingBlockEntity;

import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import dev.belnoza.next.ae.common.blockentity.AdvancedInscriberBlockEntity;
import dev.belnoza.next.ae.common.blockentity.ChargerBlockEntity;
import dev.belnoza.next.ae.common.blockentity.FluixAggregatorBlockEntity;
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity;
import dev.belnoza.next.ae.common.blockentity.massive.CrafterCoreBlockEntity;
import dev.belnoza.next.ae.common.blockentity.massive.PatternStorageBlockEntity;
import dev.belnoza.next.ae.common.blockentity.wireless.AdvancedWirelessConnectorBlockEntity;
import dev.belnoza.next.ae.common.blockentity.wireless.BasicWirelessConnectorBlockEntity;
import dev.belnoza.next.ae.common.blockentity.wireless.EliteWirelessConnectorBlockEntity;
import dev.belnoza.next.ae.common.blockentity.wireless.UltimateWirelessConnectorBlockEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntityTicker;

/**
 * The getters hand out the registry entries built during static initialization; callers such as
 * ModCapabilities call get() on them only after registration has happened.
 */
public final class ModBlockEntities {
    /**
     * INSTANCE is assigned before the fields below, but the private constructor touches none of
     * them, so this order is harmless.
     */
    public static final ModBlockEntities INSTANCE = new ModBlockEntities();

    private static final BlockEntityEntry<AdvancedInscriberBlockEntity> ADVANCED_INSCRIBER =
            blockEntity("advanced_inscriber", AdvancedInscriberBlockEntity.class,
                    AdvancedInscriberBlockEntity::new, ModBlocks.INSTANCE.getADVANCED_INSCRIBER());

    private static final BlockEntityEntry<ChargerBlockEntity> CHARGER =
            blockEntity("charger", ChargerBlockEntity.class,
                    ChargerBlockEntity::new, ModBlocks.INSTANCE.getCHARGER());

    private static final BlockEntityEntry<FluixAggregatorBlockEntity> FLUIX_AGGREGATOR =
            blockEntity("fluix_aggregator", FluixAggregatorBlockEntity.class,
                    FluixAggregatorBlockEntity::new, ModBlocks.INSTANCE.getFLUIX_AGGREGATOR());

    private static final BlockEntityEntry<BasicWirelessConnectorBlockEntity> BASIC_WIRELESS_CONNECTOR =
            blockEntity("basic_wireless_connector", BasicWirelessConnectorBlockEntity.class,
                    BasicWirelessConnectorBlockEntity::new, ModBlocks.INSTANCE.getBASIC_WIRELESS_CONNECTOR());
    private static final BlockEntityEntry<AdvancedWirelessConnectorBlockEntity> ADVANCED_WIRELESS_CONNECTOR =
            blockEntity("advanced_wireless_connector", AdvancedWirelessConnectorBlockEntity.class,
                    AdvancedWirelessConnectorBlockEntity::new, ModBlocks.INSTANCE.getADVANCED_WIRELESS_CONNECTOR());
    private static final BlockEntityEntry<EliteWirelessConnectorBlockEntity> ELITE_WIRELESS_CONNECTOR =
            blockEntity("elite_wireless_connector", EliteWirelessConnectorBlockEntity.class,
                    EliteWirelessConnectorBlockEntity::new, ModBlocks.INSTANCE.getELITE_WIRELESS_CONNECTOR());
    private static final BlockEntityEntry<UltimateWirelessConnectorBlockEntity> ULTIMATE_WIRELESS_CONNECTOR =
            blockEntity("ultimate_wireless_connector", UltimateWirelessConnectorBlockEntity.class,
                    UltimateWirelessConnectorBlockEntity::new, ModBlocks.INSTANCE.getULTIMATE_WIRELESS_CONNECTOR());

    /**
     * One block entity type backs several blocks, built by crafterBlocks(); the first of those
     * blocks supplies the item used in blockEntity.
     */
    private static final BlockEntityEntry<CrafterBlockEntity> MASSIVE_CRAFTER =
            blockEntity("massive_crafter", CrafterBlockEntity.class,
                    CrafterBlockEntity::new, crafterBlocks());

    private static final BlockEntityEntry<CrafterCoreBlockEntity> MASSIVE_CRAFTER_CORE =
            blockEntity("massive_crafter_core", CrafterCoreBlockEntity.class,
                    CrafterCoreBlockEntity::new, ModBlocks.INSTANCE.getMASSIVE_CRAFTER_CORE());

    private static final BlockEntityEntry<PatternStorageBlockEntity> MASSIVE_CRAFTER_PATTERN_STORAGE =
            blockEntity("massive_crafter_pattern_storage", PatternStorageBlockEntity.class,
                    PatternStorageBlockEntity::new, ModBlocks.INSTANCE.getMASSIVE_CRAFTER_PATTERN_STORAGE());

    /** All crafter block-entry types (frame/glass/filler + each upgrade) that back the shared BlockEntity. */
    private static BlockEntry<?>[] crafterBlocks() {
        // The frame comes first on purpose, because blockEntity takes teBlocks[0] as the source of
        // the block-entity item.
        List<BlockEntry<?>> blocks = new ArrayList<>(List.of(
                ModBlocks.INSTANCE.getMASSIVE_CRAFTER_FRAME(),
                ModBlocks.INSTANCE.getMASSIVE_CRAFTER_GLASS(),
                ModBlocks.INSTANCE.getMASSIVE_CRAFTER_FILLER()));
        // Upgrade blocks are appended in the iteration order of the map's values; they never land
        // in slot 0 because the three fixed entries precede them.
        blocks.addAll(ModBlocks.INSTANCE.getMASSIVE_CRAFTER_UPGRADES().values());
        // With three fixed entries and, for example, four upgrades, this returns an array of seven
        // with the frame at index 0.
        return blocks.toArray(new BlockEntry[0]);
    }

    private ModBlockEntities() {
    }

    /**
     * Builds and registers one block entity type valid for all given blocks, and defers binding
     * the blocks until the type exists.
     */
    private static <T extends AEBaseBlockEntity> BlockEntityEntry<T> blockEntity(
            String id,
            Class<T> tileClass,
            BlockEntityBuilder.BlockEntityFactory<T> factory,
            BlockEntry<?>... blocks) {
        // An empty list is rejected up front because the registration callback reads teBlocks[0]
        // and would otherwise fail later, far from the cause.
        if (blocks.length == 0) {
            throw new IllegalArgumentException("Must provide at least one block entry");
        }
        // Copies the entries into a raw NonNullSupplier array, the element type validBlocks takes;
        // each entry must be storable as a NonNullSupplier or the copy throws ArrayStoreException.
        NonNullSupplier[] validBlocks = Arrays.copyOf(blocks, blocks.length, NonNullSupplier[].class);
        return ModRegistry.INSTANCE.getREGISTRATE()
                .blockEntity(id, factory)
                .validBlocks(validBlocks)
                .onRegister(type -> {
                    // The blocks are resolved with get() only inside onRegister, once they exist;
                    // each one must be an AEBaseEntityBlock or the cast throws.
                    AEBaseEntityBlock<?>[] teBlocks = Arrays.stream(blocks)
                            .map(block -> (AEBaseEntityBlock<?>) block.get())
                            .toArray(AEBaseEntityBlock[]::new);
                    // The item of the first block is the single item tied to the type, even when
                    // several blocks share it.
                    AEBaseBlockEntity.registerBlockEntityItem(type, teBlocks[0].asItem());

                    // The ticker is chosen from the class, not the instance: for example, a class
                    // that implements only ServerTickingBlockEntity gets this lambda and a null
                    // client ticker, so it does not tick on the client.
                    BlockEntityTicker<T> serverTicker = ServerTickingBlockEntity.class.isAssignableFrom(tileClass)
                            ? (level, pos, state, be) -> ((ServerTickingBlockEntity) be).serverTick()
                            : null;
                    BlockEntityTicker<T> clientTicker = ClientTickingBlockEntity.class.isAssignableFrom(tileClass)
                            ? (level, pos, state, be) -> ((ClientTickingBlockEntity) be).clientTick()
                            : null;

                    // Every block receives the same class, type and ticker pair, so all blocks
                    // that share the type behave alike.
                    for (AEBaseEntityBlock block : teBlocks) {
                        block.setBlockEntity(tileClass, type, clientTicker, serverTicker);
                    }
                })
                .register();
    }

    /**
     * Has no body; calling it through INSTANCE is enough to load the class, and loading it runs
     * the static registrations above.
     */
    public void init() {
    }

    public BlockEntityEntry<AdvancedInscriberBlockEntity> getADVANCED_INSCRIBER() {
        return ADVANCED_INSCRIBER;
    }

    public BlockEntityEntry<ChargerBlockEntity> getCHARGER() {
        return CHARGER;
    }

    public BlockEntityEntry<FluixAggregatorBlockEntity> getFLUIX_AGGREGATOR() {
        return FLUIX_AGGREGATOR;
    }

    public BlockEntityEntry<BasicWirelessConnectorBlockEntity> getBASIC_WIRELESS_CONNECTOR() {
        return BASIC_WIRELESS_CONNECTOR;
    }

    public BlockEntityEntry<AdvancedWirelessConnectorBlockEntity> getADVANCED_WIRELESS_CONNECTOR() {
        return ADVANCED_WIRELESS_CONNECTOR;
    }

    public BlockEntityEntry<EliteWirelessConnectorBlockEntity> getELITE_WIRELESS_CONNECTOR() {
        return ELITE_WIRELESS_CONNECTOR;
    }

    public BlockEntityEntry<UltimateWirelessConnectorBlockEntity> getULTIMATE_WIRELESS_CONNECTOR() {
        return ULTIMATE_WIRELESS_CONNECTOR;
    }

    public BlockEntityEntry<CrafterBlockEntity> getMASSIVE_CRAFTER() {
        return MASSIVE_CRAFTER;
    }

    public BlockEntityEntry<CrafterCoreBlockEntity> getMASSIVE_CRAFTER_CORE() {
        return MASSIVE_CRAFTER_CORE;
    }

    public BlockEntityEntry<PatternStorageBlockEntity> getMASSIVE_CRAFTER_PATTERN_STORAGE() {
        return MASSIVE_CRAFTER_PATTERN_STORAGE;
    }
}
