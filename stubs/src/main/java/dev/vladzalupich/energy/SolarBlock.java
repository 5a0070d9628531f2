// Stand-in for the solar mod's SolarBlock: a solar panel block, knowing its panel kind.
package dev.vladzalupich.energy;

import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class SolarBlock extends Block {
  @Nullable private final SolarPanel panel;

  public SolarBlock(Properties properties, @Nullable SolarPanel panel) {
    super(properties);
    this.panel = panel;
  }

  @Nullable public SolarPanel panel() { return panel; }
}
