// Stand-in for KubeJS's BuilderBase: a script-made registry entry, built once when registered.
package dev.latvian.mods.kubejs.registry;

import dev.latvian.mods.kubejs.script.SourceLine;
import net.minecraft.resources.ResourceLocation;

public abstract class BuilderBase<T> {
  public final ResourceLocation id;
  public SourceLine sourceLine = SourceLine.UNKNOWN;
  private T object;

  protected BuilderBase(ResourceLocation id) {
    this.id = id;
  }

  public abstract T createObject();

  /** The built entry, made on first use. */
  public T get() {
    if (object == null) object = createObject();
    return object;
  }
}
