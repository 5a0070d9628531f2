// Stand-in for Minecraft's ServerLevel: the server side of a level.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
  public ServerLevel(ResourceKey<Level> dimension, RecipeManager recipeManager) {
    super(false, dimension, recipeManager);
  }

  private final net.minecraft.server.MinecraftServer server = new net.minecraft.server.MinecraftServer();

  public net.minecraft.server.MinecraftServer getServer() { return server; }

  /** One server tick: the server's due tasks run, then the level ticks. */
  @Override public void tick() {
    server.tickServer();
    super.tick();
  }
}
