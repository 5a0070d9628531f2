package dev.belnoza.next.example.ae;

import appeng.api.networking.GridHelper;
import appeng.api.networking.IGrid;
import appeng.api.stacks.AEItemKey;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import dev.belnoza.next.example.Start;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The start's world for the AE tests: placing blocks, a network with power and storage, ticking, saving and loading, data pack recipes. */
final class AeWorld {
  static final Start START = Start.boot();
  static final ServerLevel LEVEL = START.level;
  private static final Path PACK = Start.gameDir().resolve("datapacks/ae_test");

  private AeWorld() {}

  static BlockPos place(BlockPos pos, Block block) {
    LEVEL.setBlock(pos, block.defaultBlockState(), 3);
    return pos;
  }

  /** A creative energy cell at pos and a drive with a 64k item cell above it; returns the drive. */
  static DriveBlockEntity powerAndStorage(BlockPos pos) {
    place(pos, AEBlocks.CREATIVE_ENERGY_CELL.block());
    DriveBlockEntity drive = (DriveBlockEntity) LEVEL.getBlockEntity(place(pos.offset(0, 1, 0), AEBlocks.DRIVE.block()));
    drive.getInternalInventory().addItems(AEItems.ITEM_CELL_64K.stack());
    return drive;
  }

  static IGrid grid(BlockPos pos) { return GridHelper.getNodeHost(LEVEL, pos).getGridNode(null).getGrid(); }

  static long stored(BlockPos pos, net.minecraft.world.level.ItemLike item) {
    return grid(pos).getStorageService().getInventory().getAvailableStacks().get(AEItemKey.of(item));
  }

  static void tick(int ticks) {
    for (int i = 0; i < ticks; i++) LEVEL.tick();
  }

  /** Saves the block entities of the box and unloads them, then loads them back from their NBT, as a world save and load does. */
  static void saveAndLoad(BlockPos min, BlockPos max) {
    HolderLookup.Provider registries = LEVEL.registryAccess();
    Map<BlockPos, CompoundTag> saved = new LinkedHashMap<>();
    for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
      BlockEntity be = LEVEL.getBlockEntity(pos);
      if (be == null) continue;
      saved.put(pos, be.saveWithoutMetadata(registries));
      be.onChunkUnloaded();
      LEVEL.removeBlockEntity(pos);
    }
    saved.forEach((pos, tag) -> {
      BlockEntity be = ((EntityBlock) LEVEL.getBlockState(pos).getBlock()).newBlockEntity(pos, LEVEL.getBlockState(pos));
      be.loadWithComponents(tag, registries);
      LEVEL.setBlockEntity(be);
    });
  }

  /** Adds the recipe JSONs to a data pack in the game directory and reloads recipes. */
  static void addRecipes(Map<String, String> jsonById) {
    try {
      for (var e : jsonById.entrySet()) {
        Path file = PACK.resolve("data/example_ae/recipe/" + e.getKey() + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, e.getValue());
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    START.loadRecipes();
  }

  /** Removes the test data pack and reloads recipes. */
  static void removeRecipes() {
    try (Stream<Path> files = Files.exists(PACK) ? Files.walk(PACK) : Stream.empty()) {
      files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    START.loadRecipes();
  }

  /** An extended shaped recipe of one row of items on a grid of the size, making the result. */
  static String rowRecipe(int gridSize, String result, int count, String... items) {
    StringBuilder ingredients = new StringBuilder();
    for (String item : items) ingredients.append(ingredients.isEmpty() ? "" : ",").append("{\"item\":\"").append(item).append("\"}");
    return "{\"type\":\"example_ae:extended_crafting_shaped\",\"width\":" + items.length + ",\"height\":1,\"grid_size\":" + gridSize
        + ",\"pattern_left\":0,\"pattern_top\":0,\"ingredients\":[" + ingredients + "],\"result\":{\"id\":\"" + result + "\",\"count\":" + count + "}}";
  }
}
