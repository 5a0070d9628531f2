// Stand-in for KubeJS's KubeResourceLocation: a script-given id wrapping a ResourceLocation.
package dev.latvian.mods.kubejs.util;

import net.minecraft.resources.ResourceLocation;

public record KubeResourceLocation(ResourceLocation wrapped) {
  public static KubeResourceLocation of(String id) { return new KubeResourceLocation(ResourceLocation.parse(id)); }

  @Override public String toString() { return wrapped.toString(); }
}
