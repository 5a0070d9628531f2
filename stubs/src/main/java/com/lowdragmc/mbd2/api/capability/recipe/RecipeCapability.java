// Stand-in for Multiblocked2's RecipeCapability: a kind of recipe content with its serializer and UI parts.
package com.lowdragmc.mbd2.api.capability.recipe;

import com.lowdragmc.lowdraglib2.configurator.ui.ConfiguratorGroup;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.mbd2.api.recipe.content.Content;
import com.lowdragmc.mbd2.api.recipe.content.IContentSerializer;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

/**
 * Converts, copies and encodes contents through its serializer, throwing when that has no codec;
 * its XEI and editor hooks give empty elements or nothing.
 */
public abstract class RecipeCapability<T> {
  public enum XEILayoutType { SLOT, BAR }

  public final String name;
  public final IContentSerializer<T> serializer;

  protected RecipeCapability(String name, IContentSerializer<T> serializer) {
    this.name = name;
    this.serializer = serializer;
  }

  public T of(Object o) { return serializer.of(o); }

  public T copyInner(T content) { return serializer.copyInner(content); }

  /** How a content of this capability is written in recipe JSON. */
  public com.mojang.serialization.Codec<T> contentCodec() {
    if (serializer.codec() == null) throw new UnsupportedOperationException(name + " contents have no JSON form here");
    return serializer.codec();
  }

  public abstract T createDefaultContent();

  public Component getLeftErrorInfo(List<T> contents) { return Component.literal(String.valueOf(contents)); }

  public XEILayoutType xeiLayoutType() { return XEILayoutType.SLOT; }

  public UIElement createXEITemplate() { return new UIElement(); }

  public void bindXEIWidget(UIElement element, Content content, IO io) {}

  public UIElement createPreview(Supplier<T> content) { return new UIElement(); }

  public void createContentConfigurator(ConfiguratorGroup father, Supplier<T> content, Consumer<T> onUpdate) {}

  @Override public String toString() { return name; }
}
