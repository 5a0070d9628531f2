// Stand-in for AE2's CraftingUnitBlock: a block of a crafting CPU multiblock.
package appeng.block.crafting;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.crafting.CraftingBlockEntity;

public class CraftingUnitBlock extends AEBaseEntityBlock<CraftingBlockEntity> {
  public final CraftingUnitType type;

  public CraftingUnitBlock(Properties props, CraftingUnitType type) {
    super(props);
    this.type = type;
  }
}
