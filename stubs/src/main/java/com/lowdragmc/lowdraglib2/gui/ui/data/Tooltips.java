// Stand-in for LDLib2's Tooltips: tooltip lines of an element.
package com.lowdragmc.lowdraglib2.gui.ui.data;
import java.util.Arrays;
import java.util.List;
import net.minecraft.network.chat.Component;

public record Tooltips(List<Component> lines) {
    public Tooltips(Component... lines) { this(List.of(lines)); }
    public static Tooltips empty() { return new Tooltips(List.of()); }
    public static Tooltips of(String... lines) { return new Tooltips(Arrays.stream(lines).map(l -> (Component) Component.translatable(l)).toList()); }
}
