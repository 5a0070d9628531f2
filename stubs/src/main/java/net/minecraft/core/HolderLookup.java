// Stand-in for Minecraft's HolderLookup: access to the registries when reading and writing data.
package net.minecraft.core;

public interface HolderLookup {
  interface Provider {
    Provider EMPTY = new Provider() {};
  }
}
