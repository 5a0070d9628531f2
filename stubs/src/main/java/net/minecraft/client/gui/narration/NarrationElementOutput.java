// Stand-in for Minecraft's NarrationElementOutput: where widgets put their narration text.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {}
