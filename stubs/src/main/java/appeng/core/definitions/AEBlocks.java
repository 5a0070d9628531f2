// Stand-in for AE2's AEBlocks: the AE2 blocks the mod names and those the stand-in network is built from, each bound to its block entity type.
package appeng.core.definitions;

import appeng.api.AECapabilities;
import appeng.block.AEBaseEntityBlock;
import appeng.block.crafting.CraftingUnitBlock;
import appeng.block.crafting.CraftingUnitType;
import appeng.block.networking.CableBusBlock;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.blockentity.crafting.PatternProviderBlockEntity;
import appeng.blockentity.misc.CellWorkbenchBlockEntity;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.blockentity.networking.CreativeEnergyCellBlockEntity;
import appeng.blockentity.networking.EnergyCellBlockEntity;
import appeng.blockentity.networking.WirelessAccessPointBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class AEBlocks {
  public static final BlockDefinition<Block> SKY_STONE_BLOCK = new BlockDefinition<>("sky_stone_block", new Block(BlockBehaviour.Properties.of().strength(50, 150)));

  /**
   * A plain block with no block entity here, whereas AE2's interface is an entity block backed by
   * an interface block entity.
   */
  public static final BlockDefinition<Block> INTERFACE = new BlockDefinition<>("interface", new Block(BlockBehaviour.Properties.of()));
  public static final BlockDefinition<AEBaseEntityBlock<PatternProviderBlockEntity>> PATTERN_PROVIDER =
      entity("pattern_provider", new AEBaseEntityBlock<>(props()) {}, PatternProviderBlockEntity.class, PatternProviderBlockEntity::new);

  public static final BlockDefinition<CableBusBlock> CABLE_BUS = entity("cable_bus", new CableBusBlock(props()), CableBusBlockEntity.class, CableBusBlockEntity::new);
  public static final BlockDefinition<AEBaseEntityBlock<ControllerBlockEntity>> CONTROLLER =
      entity("controller", new AEBaseEntityBlock<>(props()) {}, ControllerBlockEntity.class, ControllerBlockEntity::new);
  public static final BlockDefinition<AEBaseEntityBlock<CellWorkbenchBlockEntity>> CELL_WORKBENCH =
      entity("cell_workbench", new AEBaseEntityBlock<>(props()) {}, CellWorkbenchBlockEntity.class, CellWorkbenchBlockEntity::new);
  public static final BlockDefinition<AEBaseEntityBlock<WirelessAccessPointBlockEntity>> WIRELESS_ACCESS_POINT =
      entity("wireless_access_point", new AEBaseEntityBlock<>(props()) {}, WirelessAccessPointBlockEntity.class, WirelessAccessPointBlockEntity::new);
  public static final BlockDefinition<AEBaseEntityBlock<DriveBlockEntity>> DRIVE = entity("drive", new AEBaseEntityBlock<>(props()) {}, DriveBlockEntity.class, DriveBlockEntity::new);
  public static final BlockDefinition<AEBaseEntityBlock<EnergyCellBlockEntity>> ENERGY_CELL =
      entity("energy_cell", new AEBaseEntityBlock<>(props()) {}, EnergyCellBlockEntity.class, EnergyCellBlockEntity::new);
  public static final BlockDefinition<AEBaseEntityBlock<CreativeEnergyCellBlockEntity>> CREATIVE_ENERGY_CELL =
      entity("creative_energy_cell", new AEBaseEntityBlock<>(props()) {}, CreativeEnergyCellBlockEntity.class, CreativeEnergyCellBlockEntity::new);
  public static final BlockDefinition<CraftingUnitBlock> CRAFTING_UNIT = crafting("crafting_unit", CraftingUnitType.UNIT);
  public static final BlockDefinition<CraftingUnitBlock> CRAFTING_ACCELERATOR = crafting("crafting_accelerator", CraftingUnitType.ACCELERATOR);
  public static final BlockDefinition<CraftingUnitBlock> CRAFTING_STORAGE_1K = crafting("1k_crafting_storage", CraftingUnitType.STORAGE_1K);
  public static final BlockDefinition<CraftingUnitBlock> CRAFTING_STORAGE_64K = crafting("64k_crafting_storage", CraftingUnitType.STORAGE_64K);

  static {
    // As AE2 does on RegisterCapabilitiesEvent: the pattern provider's return inventory takes machine outputs.
    new RegisterCapabilitiesEvent().registerBlockEntity(AECapabilities.GENERIC_INTERNAL_INV, PATTERN_PROVIDER.block().getBlockEntityType(),
        (be, side) -> be.getReturnInv());
  }

  private AEBlocks() {}

  private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.of(); }

  private static BlockDefinition<CraftingUnitBlock> crafting(String id, CraftingUnitType type) {
    return entity(id, new CraftingUnitBlock(props(), type), CraftingBlockEntity.class, CraftingBlockEntity::new);
  }

  @SuppressWarnings("unchecked")
  private static <B extends AEBaseEntityBlock<T>, T extends AEBaseBlockEntity> BlockDefinition<B> entity(String id, B block, Class<T> type,
      Factory<T> factory) {
    BlockEntityType<T>[] holder = new BlockEntityType[1];
    holder[0] = new BlockEntityType<>((pos, state) -> factory.create(holder[0], pos, state), Set.of(block));
    // Both tickers are passed as null, so none of these block entities gets a client or server
    // ticker from its block; AE2 binds tickers for the block entities that tick.
    block.setBlockEntity(type, holder[0], null, null);
    return new BlockDefinition<>(id, block);
  }

  private interface Factory<T> {
    T create(BlockEntityType<?> type, BlockPos pos, BlockState state);
  }
}
