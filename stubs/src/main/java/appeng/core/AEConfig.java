// Stand-in for AE2's AEConfig: AE2's client options the mod reads (AE2's defaults).
package appeng.core;

public final class AEConfig {
  private static final AEConfig INSTANCE = new AEConfig();

  private AEConfig() {}

  public static AEConfig instance() { return INSTANCE; }

  public boolean isClearGridOnClose() { return false; }

  public boolean isTooltipShowCellContent() { return true; }
  public boolean isTooltipShowCellUpgrades() { return true; }
  public int getTooltipMaxCellContentShown() { return 5; }
}
