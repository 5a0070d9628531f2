// Stand-in for ExtendedAE's EAEHighlightHandler: block highlights drawn in the world until a time.
package com.glodblock.github.extendedae.client.render;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class EAEHighlightHandler {
  private static final Map<BlockPos, Long> HIGHLIGHTS = new LinkedHashMap<>();

  private EAEHighlightHandler() {}

  /** Highlights the block until the given time in milliseconds. */
  public static void highlight(BlockPos pos, ResourceKey<Level> dimension, long until) { HIGHLIGHTS.put(pos, until); }

  public static Map<BlockPos, Long> getHighlights() { return HIGHLIGHTS; }
}
