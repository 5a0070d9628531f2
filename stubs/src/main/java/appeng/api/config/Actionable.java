// Stand-in for AE2's Actionable: whether an operation is only simulated or carried out.
package appeng.api.config;

public enum Actionable {
  MODULATE, SIMULATE;

  public static Actionable ofSimulate(boolean simulate) { return simulate ? SIMULATE : MODULATE; }
}
