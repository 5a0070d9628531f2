// Stand-in for AE2's Upgrades: which cards each machine or item accepts, and how many.
package appeng.api.upgrades;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public final class Upgrades {
  private static final Map<Item, Map<Item, Integer>> LIMITS = new HashMap<>();

  private Upgrades() {}

  public static void add(ItemLike upgradeCard, ItemLike upgradableObject, int maxSupported, String tooltipGroup) {
    LIMITS.computeIfAbsent(upgradableObject.asItem(), k -> new HashMap<>()).put(upgradeCard.asItem(), maxSupported);
  }

  public static void add(ItemLike upgradeCard, ItemLike upgradableObject, int maxSupported) { add(upgradeCard, upgradableObject, maxSupported, null); }

  /** How many of the card the object accepts; 0 when not at all. */
  public static int getMaxInstallable(ItemLike upgradeCard, ItemLike upgradableObject) {
    if (upgradeCard == null || upgradableObject == null) return 0;
    return LIMITS.getOrDefault(upgradableObject.asItem(), Map.of()).getOrDefault(upgradeCard.asItem(), 0);
  }


  public static Item createUpgradeCardItem(Item.Properties properties) { return new Item(properties); }
}
