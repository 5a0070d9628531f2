package dev.belnoza.next.example.mbd;

import com.google.gson.JsonObject;
import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.api.recipe.MBDRecipe;
import com.lowdragmc.mbd2.api.recipe.MBDRecipeType;
import com.lowdragmc.mbd2.common.MBDRegistries;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.definition.MBDMachineDefinition;
import com.lowdragmc.mbd2.common.machine.definition.MultiblockMachineDefinition;
import com.lowdragmc.mbd2.common.machine.definition.config.ConfigPartSettings;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;
import com.mojang.serialization.JsonOps;
import dev.belnoza.next.example.Start;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * A run's MBD2 project, as a modpack maker's editor project would give it: machine definitions built in code from registered
 * trait types, registered as MBD2 registers a loaded project, placed in the start's world, and recipes of its recipe types
 * written to a data pack and loaded.
 */
final class Project {
  static final Start START = Start.boot();
  private static int count;

  private Project() {}

  /** A fresh area of the start's level for one run, so machines of other runs are not its neighbours. */
  static BlockPos area() { return new BlockPos(1000 * ++count, 64, 0); }

  static TraitDefinition trait(String type, String json) { return TraitDefinition.load(type, json); }

  static <D extends MBDMachineDefinition> D register(D definition) {
    MBDRegistries.registerMachine(definition);
    return definition;
  }

  static MBDMachineDefinition machine(String name, TraitDefinition... traits) {
    return register(new MBDMachineDefinition(ResourceLocation.fromNamespaceAndPath("example", name + "_" + ++count), List.of(traits)));
  }

  static MBDMachineDefinition part(String name, TraitDefinition... traits) {
    MBDMachineDefinition definition = new MBDMachineDefinition(ResourceLocation.fromNamespaceAndPath("example", name + "_" + ++count), List.of(traits));
    definition.setPartSettings(new ConfigPartSettings());
    return register(definition);
  }

  static MultiblockMachineDefinition multiblock(String name, TraitDefinition... traits) {
    return register(new MultiblockMachineDefinition(ResourceLocation.fromNamespaceAndPath("example", name + "_" + ++count), List.of(traits)));
  }

  static MBDRecipeType recipeType(String name, MBDMachineDefinition... machines) {
    MBDRecipeType type = MBDRegistries.registerRecipeType(name + "_" + ++count);
    for (MBDMachineDefinition machine : machines) machine.recipeLogicSettings().setRecipeType(type);
    return type;
  }

  @SuppressWarnings("unchecked")
  static <M extends MBDMachine> M place(Level level, BlockPos pos, MBDMachineDefinition definition) {
    level.setBlock(pos, definition.block().defaultBlockState(), 3);
    return (M) IMachine.ofMachine(level, pos).orElseThrow();
  }

  static MBDMachine machineAt(BlockPos pos) { return (MBDMachine) IMachine.ofMachine(START.level, pos).orElseThrow(); }

  static <T> T trait(MBDMachine machine, Class<T> type) {
    return machine.getAdditionalTraits().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  /** The machine upgrade of the tier: an item in the upgrade tags (registered once). */
  static Item upgrade(int tier) {
    ResourceLocation id = ResourceLocation.fromNamespaceAndPath("example", "machine_upgrade_" + tier);
    if (BuiltInRegistries.ITEM.containsKey(id)) return BuiltInRegistries.ITEM.get(id);
    Item item = Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
    for (String tag : List.of("upgrade/machines", "upgrade/machines/" + tier)) {
      TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("hitech_content", tag)).bind(item);
    }
    return item;
  }

  /**
   * The player right-clicks the block with the held item: NeoForge's RightClickBlock first, then, unless a listener took it, the block's
   * use of the held item, and its use without the item if that passes.
   */
  static void use(BlockPos pos) {
    if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(START.player, InteractionHand.MAIN_HAND, pos)).isCanceled()) return;
    BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX(), pos.getY(), pos.getZ()), Direction.UP, pos, false);
    ItemStack held = START.player.getMainHandItem();
    if (!held.isEmpty() && START.level.getBlockState(pos).useItemOn(held, START.level, START.player, InteractionHand.MAIN_HAND, hit)
        != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) return;
    START.level.getBlockState(pos).useWithoutItem(START.level, START.player, hit);
  }

  /** The player opens the block's UI with an empty hand. */
  static void open(BlockPos pos) {
    START.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    use(pos);
  }

  /** The machine UI screen the client shows, and its UI. */
  static ModularUIScreen screen() { return (ModularUIScreen) Minecraft.getInstance().screen; }

  static UI ui() { return screen().getModularUI().ui; }

  static void tick(int ticks) {
    for (int i = 0; i < ticks; i++) START.level.tick();
  }

  /** Writes the recipes (made in code, written by their type's serializer) to a data pack, loads the world's recipes, and removes the pack. */
  static void recipes(MBDRecipe... recipes) {
    Path pack = Start.gameDir().resolve("datapacks/mbd_project");
    try {
      for (MBDRecipe recipe : recipes) {
        MBDRecipeType type = recipe.recipeType;
        JsonObject json = type.serializer.codec().codec().encodeStart(JsonOps.INSTANCE, recipe).getOrThrow().getAsJsonObject();
        json.addProperty("type", type.id.toString());
        Path file = pack.resolve("data/mbd2/recipe/" + recipe.id.getPath() + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json.toString());
      }
      START.loadRecipes();
      try (Stream<Path> files = Files.walk(pack)) {
        for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static MBDRecipe recipe(MBDRecipeType type, String name, int duration) {
    MBDRecipe recipe = new MBDRecipe(ResourceLocation.fromNamespaceAndPath("mbd2", name + "_" + ++count), duration);
    recipe.recipeType = type;
    return recipe;
  }
}
