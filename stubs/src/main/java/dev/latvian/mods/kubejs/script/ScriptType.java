// Stand-in for KubeJS's ScriptType: startup, server or client scripts.
package dev.latvian.mods.kubejs.script;

public enum ScriptType {
  STARTUP, SERVER, CLIENT;

  public boolean isStartup() { return this == STARTUP; }
  public boolean isServer() { return this == SERVER; }
  public boolean isClient() { return this == CLIENT; }
}
