// Stand-in for Minecraft's LevelAccessor: a world as block hooks see it.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public interface LevelAccessor extends BlockGetter {
  RandomSource getRandom();
}
