// Stand-in for Minecraft's Minecraft: the game client, holding the local player, the client level and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();
  private final RenderBuffers renderBuffers = new RenderBuffers();
  public final Font font = new Font();
  /** The local player and its level; set by the host when it joins a world. */
  public net.minecraft.client.player.LocalPlayer player;
  public Level level;
  public Screen screen;

  public static Minecraft getInstance() { return INSTANCE; }

  public RenderBuffers renderBuffers() { return renderBuffers; }

  /** Opens the screen (or closes the open one with null), sized like a 427x240 GUI-scaled window. */
  public void setScreen(Screen screen) {
    if (this.screen != null) this.screen.removed();
    this.screen = screen;
    if (screen != null) screen.init(this, 427, 240);
  }
}
