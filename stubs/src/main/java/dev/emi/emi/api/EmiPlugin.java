// Stand-in for EMI's EmiPlugin: a mod's EMI integration, handed the registry once at load.
package dev.emi.emi.api;

public interface EmiPlugin {
  void register(EmiRegistry registry);
}
