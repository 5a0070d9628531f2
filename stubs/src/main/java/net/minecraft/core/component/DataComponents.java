// Stand-in for Minecraft's DataComponents: the vanilla component types used here.
package net.minecraft.core.component;

public final class DataComponents {
  public static final DataComponentType<Integer> MAX_STACK_SIZE = DataComponentType.<Integer>builder().build();
  public static final DataComponentType<Integer> MAX_DAMAGE = DataComponentType.<Integer>builder().build();
  public static final DataComponentType<Integer> DAMAGE = DataComponentType.<Integer>builder().build();

  private DataComponents() {}
}
