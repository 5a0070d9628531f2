// Stand-in for NeoForge's ModContainer: a loaded mod's id, its mod event bus and the configs it registered.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;

public class ModContainer {
  private final String modId;
  private final IEventBus eventBus;

  public ModContainer(String modId, IEventBus eventBus) {
    this.modId = modId;
    this.eventBus = eventBus;
  }

  public String getModId() { return modId; }
  public IEventBus getEventBus() { return eventBus; }

  private final java.util.List<net.neoforged.fml.config.ModConfig> configs = new java.util.ArrayList<>();

  public void registerConfig(net.neoforged.fml.config.ModConfig.Type type, net.neoforged.fml.config.IConfigSpec spec, String fileName) {
    configs.add(new net.neoforged.fml.config.ModConfig(type, spec, this, fileName));
  }

  public void registerConfig(net.neoforged.fml.config.ModConfig.Type type, net.neoforged.fml.config.IConfigSpec spec) {
    registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
  }

  /** The configs this mod registered, for the loader to load. */
  public java.util.List<net.neoforged.fml.config.ModConfig> getConfigs() { return configs; }
}
