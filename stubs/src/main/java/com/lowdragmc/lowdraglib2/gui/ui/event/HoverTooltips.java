// Stand-in for LDLib2's HoverTooltips: the tooltip an element shows while hovered.
package com.lowdragmc.lowdraglib2.gui.ui.event;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public record HoverTooltips(List<Component> tooltips, Object tooltipComponent, Object font, ItemStack stack) {}
