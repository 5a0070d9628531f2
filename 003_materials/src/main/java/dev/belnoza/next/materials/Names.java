/*
 * Holds the registry names of everything the mod adds. NextMaterials walks BLOCKS to register a
 * block plus a matching block item for each name, and walks ITEMS to register plain items or, for
 * names in its hammer table, ore hammers. Each string becomes the id path under the mod's
 * namespace, so entries stay lowercase with underscores. The block kind for each name is chosen
 * later from its suffix or prefix, so how a name is spelt here decides how its block behaves.
 */
package dev.belnoza.next.materials;

/**
 * Constant holder only: it has no state beyond the two arrays, which the NextMaterials constructor
 * reads.
 */
final class Names {
  /**
   * Each entry yields both a block and a block item with the same id, so a name here must not also
   * appear in ITEMS, or the item register would receive it twice. NextMaterials.block picks the
   * block by pattern: _ore_sample names and ancient_debris_sample become OreSampleBlock, other
   * _ore names become experience-dropping ores, _glass names copy glass, raw_ names copy stone,
   * and the rest, such as steel_block, become metal-sounding blocks. For example,
   * deepslate_tin_ore ends in _ore and starts with deepslate_, so it gets SoundType.DEEPSLATE.
   */
  static final String[] BLOCKS = {
    "abyssal_block", "abyssal_glass", "aluminum_block", "aluminum_ore", "aluminum_ore_sample", "ancient_debris_sample", "brass_block", "bronze_block", "cinnabar_block", "cinnabar_ore",
    "cinnabar_ore_sample", "coal_ore_sample", "constantan_block", "copper_ore_sample", "deepslate_aluminum_ore", "deepslate_cinnabar_ore", "deepslate_fluorite_ore", "deepslate_iridium_ore",
    "deepslate_lead_ore", "deepslate_nickel_ore", "deepslate_osmium_ore", "deepslate_peridot_ore", "deepslate_platinum_ore", "deepslate_ruby_ore", "deepslate_sapphire_ore", "deepslate_silver_ore",
    "deepslate_sulfur_ore", "deepslate_tin_ore", "deepslate_uranium_ore", "deepslate_zinc_ore", "diamond_ore_sample", "dragonsteel_block", "dragonsteel_glass", "eclipsium_block", "electrum_block",
    "emerald_ore_sample", "enderium_block", "enderium_glass", "fluorite_block", "fluorite_ore", "fluorite_ore_sample", "gold_ore_sample", "invar_block", "iridium_block", "iridium_ore", "iridium_ore_sample",
    "iron_ore_sample", "lapis_ore_sample", "lead_block", "lead_ore", "lead_ore_sample", "lumium_block", "lumium_glass", "melodium_block", "nickel_block", "nickel_ore", "nickel_ore_sample",
    "obsidian_glass", "osmium_block", "osmium_ore", "osmium_ore_sample", "peridot_block", "peridot_ore", "peridot_ore_sample", "platinum_block", "platinum_ore", "platinum_ore_sample", "prismalium_block",
    "raw_aluminum_block", "raw_iridium_block", "raw_lead_block", "raw_nickel_block", "raw_osmium_block", "raw_platinum_block", "raw_silver_block", "raw_tin_block", "raw_uranium_block", "raw_zinc_block",
    "redstone_ore_sample", "rose_gold_block", "ruby_block", "ruby_ore", "ruby_ore_sample", "sapphire_block", "sapphire_ore", "sapphire_ore_sample", "shellite_block", "shellite_glass", "signalum_block",
    "signalum_glass", "silver_block", "silver_ore", "silver_ore_sample", "soul_infused_block", "soul_infused_glass", "steel_block", "stellarium_block", "sulfur_block", "sulfur_ore", "sulfur_ore_sample",
    "tin_block", "tin_ore", "tin_ore_sample", "twinite_block", "twinite_glass", "uranium_block", "uranium_ore", "uranium_ore_sample", "zinc_block", "zinc_ore", "zinc_ore_sample"
  };

  /**
   * Plain item names. A name becomes an OreHammer only when it is a key of the hammer durability
   * table in NextMaterials, so the five _ore_hammer entries here must match those keys exactly;
   * any other name, including a misspelt hammer, becomes an ordinary Item. The alphabetical order
   * here has no effect on the creative tab, which sorts all entries by id path itself.
   */
  static final String[] ITEMS = {
    "abyssal_dust", "abyssal_gear", "abyssal_ingot", "abyssal_nugget", "abyssal_plate", "abyssal_rod", "aluminum_dust", "aluminum_gear", "aluminum_ingot", "aluminum_nugget", "aluminum_plate",
    "aluminum_rod", "brass_dust", "brass_gear", "brass_ingot", "brass_nugget", "brass_plate", "brass_rod", "bronze_dust", "bronze_gear", "bronze_ingot", "bronze_nugget", "bronze_ore_hammer",
    "bronze_plate", "bronze_rod", "cinnabar", "cinnabar_dust", "coal_dust", "coal_gear", "coal_plate", "coal_rod", "constantan_dust", "constantan_gear", "constantan_ingot", "constantan_nugget",
    "constantan_plate", "constantan_rod", "copper_dust", "copper_gear", "copper_nugget", "copper_ore_hammer", "copper_plate", "copper_rod", "diamond_dust", "diamond_gear", "diamond_plate", "diamond_rod",
    "dragonsteel_dust", "dragonsteel_gear", "dragonsteel_ingot", "dragonsteel_nugget", "dragonsteel_plate", "dragonsteel_rod", "eclipsium_dust", "eclipsium_gear", "eclipsium_ingot", "eclipsium_nugget",
    "eclipsium_plate", "eclipsium_rod", "electrum_dust", "electrum_gear", "electrum_ingot", "electrum_nugget", "electrum_plate", "electrum_rod", "emerald_dust", "emerald_gear", "emerald_plate", "emerald_rod",
    "enderium_dust", "enderium_gear", "enderium_ingot", "enderium_nugget", "enderium_plate", "enderium_rod", "fluorite", "fluorite_dust", "gold_dust", "gold_gear", "gold_plate", "gold_rod",
    "invar_dust", "invar_gear", "invar_ingot", "invar_nugget", "invar_ore_hammer", "invar_plate", "invar_rod", "iridium_dust", "iridium_gear", "iridium_ingot", "iridium_nugget", "iridium_plate", "iridium_rod",
    "iron_dust", "iron_gear", "iron_ore_hammer", "iron_plate", "iron_rod", "lapis_dust", "lapis_gear", "lapis_plate", "lapis_rod", "lead_dust", "lead_gear", "lead_ingot", "lead_nugget", "lead_plate",
    "lead_rod", "lumium_dust", "lumium_gear", "lumium_ingot", "lumium_nugget", "lumium_plate", "lumium_rod", "melodium_dust", "melodium_gear", "melodium_ingot", "melodium_nugget", "melodium_plate",
    "melodium_rod", "netherite_dust", "netherite_gear", "netherite_plate", "netherite_rod", "nickel_dust", "nickel_gear", "nickel_ingot", "nickel_nugget", "nickel_plate", "nickel_rod", "osmium_dust",
    "osmium_gear", "osmium_ingot", "osmium_nugget", "osmium_plate", "osmium_rod", "peridot", "peridot_dust", "platinum_dust", "platinum_gear", "platinum_ingot", "platinum_nugget", "platinum_ore_hammer",
    "platinum_plate", "platinum_rod", "prismalium_dust", "prismalium_gear", "prismalium_ingot", "prismalium_nugget", "prismalium_plate", "prismalium_rod", "raw_aluminum", "raw_iridium", "raw_lead",
    "raw_nickel", "raw_osmium", "raw_platinum", "raw_silver", "raw_tin", "raw_uranium", "raw_zinc", "redstone_gear", "redstone_plate", "redstone_rod", "rose_gold_dust", "rose_gold_gear", "rose_gold_ingot",
    "rose_gold_nugget", "rose_gold_plate", "rose_gold_rod", "ruby", "ruby_dust", "sapphire", "sapphire_dust", "shellite_dust", "shellite_gear", "shellite_ingot", "shellite_nugget", "shellite_plate",
    "shellite_rod", "signalum_dust", "signalum_gear", "signalum_ingot", "signalum_nugget", "signalum_plate", "signalum_rod", "silver_dust", "silver_gear", "silver_ingot", "silver_nugget", "silver_plate",
    "silver_rod", "soul_infused_dust", "soul_infused_gear", "soul_infused_ingot", "soul_infused_nugget", "soul_infused_plate", "soul_infused_rod", "steel_dust", "steel_gear", "steel_ingot", "steel_nugget",
    "steel_plate", "steel_rod", "stellarium_dust", "stellarium_gear", "stellarium_ingot", "stellarium_nugget", "stellarium_plate", "stellarium_rod", "sulfur", "tin_dust", "tin_gear", "tin_ingot", "tin_nugget",
    "tin_plate", "tin_rod", "twinite_dust", "twinite_gear", "twinite_ingot", "twinite_nugget", "twinite_plate", "twinite_rod", "uranium_dust", "uranium_gear", "uranium_ingot", "uranium_nugget", "uranium_plate",
    "uranium_rod", "zinc_dust", "zinc_gear", "zinc_ingot", "zinc_nugget", "zinc_plate", "zinc_rod"
  };

  /**
   * Private so the class is never instantiated; its arrays are reached statically.
   */
  private Names() {}
}
