// Stand-in for AE2's AEItems: the AE2 items the mod names.
package appeng.core.definitions;

import appeng.items.materials.MaterialItem;
import net.minecraft.world.item.Item;

public final class AEItems {
  public static final ItemDefinition<MaterialItem> SILICON = material("silicon");
  public static final ItemDefinition<MaterialItem> BLANK_PATTERN = material("blank_pattern");
  public static final ItemDefinition<MaterialItem> FLUIX_CRYSTAL = material("fluix_crystal");
  public static final ItemDefinition<MaterialItem> FLUIX_DUST = material("fluix_dust");
  public static final ItemDefinition<MaterialItem> SKY_DUST = material("sky_dust");
  public static final ItemDefinition<MaterialItem> ENDER_DUST = material("ender_dust");
  public static final ItemDefinition<MaterialItem> CERTUS_QUARTZ_CRYSTAL = material("certus_quartz_crystal");
  public static final ItemDefinition<MaterialItem> CERTUS_QUARTZ_CRYSTAL_CHARGED = material("charged_certus_quartz_crystal");
  public static final ItemDefinition<MaterialItem> LOGIC_PROCESSOR = material("logic_processor");
  public static final ItemDefinition<MaterialItem> CALCULATION_PROCESSOR = material("calculation_processor");
  public static final ItemDefinition<MaterialItem> ENGINEERING_PROCESSOR = material("engineering_processor");
  public static final ItemDefinition<MaterialItem> WIRELESS_BOOSTER = material("wireless_booster");
  /**
   * Both cards are plain items here, whereas AE2 makes them upgrade card items.
   */
  public static final ItemDefinition<Item> FUZZY_CARD = new ItemDefinition<>("fuzzy_card", new Item(new Item.Properties()));
  public static final ItemDefinition<Item> INVERTER_CARD = new ItemDefinition<>("inverter_card", new Item(new Item.Properties()));

  public static final ItemDefinition<appeng.crafting.pattern.EncodedPatternItem> PROCESSING_PATTERN = new ItemDefinition<>("processing_pattern",
      appeng.api.crafting.PatternDetailsHelper.encodedPatternItemBuilder((what, level) -> new appeng.crafting.pattern.AEProcessingPattern(what)).build());

  public static final ItemDefinition<appeng.items.storage.BasicStorageCell> ITEM_CELL_64K = new ItemDefinition<>("item_storage_cell_64k",
      new appeng.items.storage.BasicStorageCell(new Item.Properties(), appeng.api.stacks.AEKeyType.items(), 64, 63, 2.0));
  public static final ItemDefinition<appeng.items.storage.BasicStorageCell> FLUID_CELL_64K = new ItemDefinition<>("fluid_storage_cell_64k",
      new appeng.items.storage.BasicStorageCell(new Item.Properties(), appeng.api.stacks.AEKeyType.fluids(), 64, 18, 2.0));
  public static final ItemDefinition<appeng.items.tools.MemoryCardItem> MEMORY_CARD = new ItemDefinition<>("memory_card",
      new appeng.items.tools.MemoryCardItem(new Item.Properties().stacksTo(1)));

  private AEItems() {}

  private static ItemDefinition<MaterialItem> material(String id) { return new ItemDefinition<>(id, new MaterialItem(new Item.Properties())); }
}
