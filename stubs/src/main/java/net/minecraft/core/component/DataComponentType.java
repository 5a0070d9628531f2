// Stand-in for Minecraft's DataComponentType: a typed key of an item stack's component map.
package net.minecraft.core.component;

public final class DataComponentType<T> {
  private DataComponentType() {}

  public static <T> Builder<T> builder() {
    return new Builder<>();
  }

  public static final class Builder<T> {
    public DataComponentType<T> build() {
      return new DataComponentType<>();
    }
  }
}
