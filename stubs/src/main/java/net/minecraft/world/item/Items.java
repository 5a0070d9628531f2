// Stand-in for Minecraft's Items: the vanilla items the mods name, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
  public static final Item AIR = register("air", new Item(new Item.Properties()));
  public static final Item BUCKET = register("bucket", new BucketItem(new Item.Properties().stacksTo(16)));
  public static final Item MILK_BUCKET = register("milk_bucket", new MilkBucketItem(new Item.Properties().craftRemainder(BUCKET).stacksTo(1)));
  public static final Item COAL = item("coal");
  /**
   * Cobblestone, glowstone and quartz block are plain items here, not block items as in Minecraft,
   * so their description ids start with item, not block.
   */
  public static final Item COBBLESTONE = item("cobblestone");
  public static final Item DIAMOND = item("diamond");
  public static final Item ENDER_PEARL = register("ender_pearl", new Item(new Item.Properties().stacksTo(16)));
  public static final Item GLOWSTONE = item("glowstone");
  public static final Item GOLD_INGOT = item("gold_ingot");
  public static final Item IRON_INGOT = item("iron_ingot");
  public static final Item QUARTZ_BLOCK = item("quartz_block");
  public static final Item REDSTONE = item("redstone");

  private Items() {}

  private static Item item(String id) { return register(id, new Item(new Item.Properties())); }

  private static Item register(String id, Item item) {
    return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
  }
}
