package dev.belnoza.next.example.mbd;

import appeng.api.config.Actionable;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGrid;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.ICraftingSubmitResult;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

/** The AE2 network next to the ME traits' machines in the start's world: power and storage, stock, crafting requests. */
final class MeNetwork {
  private static final ServerLevel LEVEL = Project.START.level;

  private MeNetwork() {}

  /** A creative energy cell at pos and a drive above it holding a 64k item cell; returns the drive. */
  static DriveBlockEntity build(BlockPos pos) {
    LEVEL.setBlock(pos, AEBlocks.CREATIVE_ENERGY_CELL.block().defaultBlockState(), 3);
    LEVEL.setBlock(pos.relative(Direction.UP), AEBlocks.DRIVE.block().defaultBlockState(), 3);
    DriveBlockEntity drive = (DriveBlockEntity) LEVEL.getBlockEntity(pos.relative(Direction.UP));
    drive.getInternalInventory().addItems(AEItems.ITEM_CELL_64K.stack());
    return drive;
  }

  static void fluidCell(BlockPos pos) {
    ((DriveBlockEntity) LEVEL.getBlockEntity(pos.relative(Direction.UP))).getInternalInventory().addItems(AEItems.FLUID_CELL_64K.stack());
  }

  static IGrid grid(BlockPos pos) { return GridHelper.getNodeHost(LEVEL, pos).getGridNode(null).getGrid(); }

  static long stored(BlockPos pos, AEKey key) { return grid(pos).getStorageService().getInventory().getAvailableStacks().get(key); }

  static void stock(BlockPos pos, AEKey key, long amount) {
    grid(pos).getStorageService().getInventory().insert(key, amount, Actionable.MODULATE, IActionSource.empty());
  }

  /** An AE2 crafting request, as a terminal makes it: planned, then started on a free CPU. */
  static ICraftingSubmitResult request(BlockPos pos, AEKey key, long amount) {
    var crafting = grid(pos).getCraftingService();
    try {
      return crafting.submitJob(crafting.beginCraftingCalculation(LEVEL, null, key, amount, CalculationStrategy.REPORT_MISSING_ITEMS).get(),
          null, null, false, IActionSource.empty());
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
