// Stand-in for AE2's PowerMultiplier: scales AE power (here 1:1).
package appeng.api.config;

public enum PowerMultiplier {
  ONE, CONFIG;

  public double multiply(double power) { return power; }
  public double divide(double power) { return power; }
}
