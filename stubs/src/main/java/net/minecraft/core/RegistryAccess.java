// Stand-in for Minecraft's RegistryAccess: access to the game's registries, carried by RegistryFriendlyByteBuf.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
  RegistryAccess EMPTY = new RegistryAccess() {};
}
