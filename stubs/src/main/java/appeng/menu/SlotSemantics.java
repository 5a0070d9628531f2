// Stand-in for AE2's SlotSemantics: the registered slot semantics.
package appeng.menu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only a few of AE2's semantics are registered here; ids such as config or machine input slots are
 * missing, so get returns null for them.
 */
public final class SlotSemantics {
  private static final Map<String, SlotSemantic> REGISTRY = new LinkedHashMap<>();

  public static final SlotSemantic PLAYER_INVENTORY = register("PLAYER_INVENTORY", true);
  public static final SlotSemantic PLAYER_HOTBAR = register("PLAYER_HOTBAR", true);
  public static final SlotSemantic MACHINE_OUTPUT = register("MACHINE_OUTPUT", false);
  public static final SlotSemantic CRAFTING_GRID = register("CRAFTING_GRID", false);
  public static final SlotSemantic CRAFTING_RESULT = register("CRAFTING_RESULT", false);
  public static final SlotSemantic BLANK_PATTERN = register("BLANK_PATTERN", false);
  public static final SlotSemantic ENCODED_PATTERN = register("ENCODED_PATTERN", false);
  public static final SlotSemantic UPGRADE = register("UPGRADE", false);
  public static final SlotSemantic STORAGE = register("STORAGE", false);

  private SlotSemantics() {}

  public static SlotSemantic register(String id, boolean playerSide) {
    if (REGISTRY.containsKey(id)) throw new IllegalStateException("Duplicate slot semantic " + id);
    SlotSemantic semantic = new SlotSemantic(id, playerSide);
    REGISTRY.put(id, semantic);
    return semantic;
  }

  public static SlotSemantic get(String id) { return REGISTRY.get(id); }
}
