// Stand-in for Minecraft's FeatureFlagSet: the enabled experimental features (here all).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
  public static final FeatureFlagSet ALL = new FeatureFlagSet();

  private FeatureFlagSet() {}
}
