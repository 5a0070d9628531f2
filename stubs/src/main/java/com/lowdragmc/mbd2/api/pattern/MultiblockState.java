// Stand-in for Multiblocked2's MultiblockState: the positions a formed structure covers.
package com.lowdragmc.mbd2.api.pattern;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;

public class MultiblockState {
  private final Set<BlockPos> cache = new LinkedHashSet<>();

  public Set<BlockPos> getCache() { return cache; }
}
