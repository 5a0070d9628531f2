// Stand-in for KubeJS's KubeJSContext: the Rhino context of one script type.
package dev.latvian.mods.kubejs.script;

import dev.latvian.mods.kubejs.util.KubeResourceLocation;
import dev.latvian.mods.rhino.Context;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class KubeJSContext extends Context {
  private final ScriptType type;

  public KubeJSContext(ScriptType type) {
    this.type = type;
    registerTypeWrapper(KubeResourceLocation.class, o -> KubeResourceLocation.of(o.toString()));
    registerTypeWrapper(Block.class, o -> BuiltInRegistries.BLOCK.get(ResourceLocation.parse(o.toString())));
  }

  public ScriptType getType() { return type; }
}
