// Stand-in for Minecraft's LootTable: only named, through its registry key.
package net.minecraft.world.level.storage.loot;

public class LootTable {}
