// Stand-in for FML's LogicalSide: the client or the server half of the game.
package net.neoforged.fml;

public enum LogicalSide {
  CLIENT, SERVER;

  public boolean isClient() { return this == CLIENT; }
  public boolean isServer() { return this == SERVER; }
}
