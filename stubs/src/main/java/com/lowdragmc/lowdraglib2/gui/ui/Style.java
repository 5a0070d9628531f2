// Stand-in for LDLib2's Style: an element's style values (background, overlay, tooltips, any property) with fluent setters.
package com.lowdragmc.lowdraglib2.gui.ui;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.data.Tooltips;
import com.lowdragmc.lowdraglib2.gui.ui.data.Transform2D;
import com.lowdragmc.lowdraglib2.gui.ui.style.Property;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import java.util.HashMap;
import net.minecraft.network.chat.Component;
import java.util.Map;

public class Style {
    protected final UIElement holder;
    final Map<Property<?>, Object> values = new HashMap<>();
    final Map<Property<?>, Object> defaults = new HashMap<>();

    public Style(UIElement holder) { this.holder = holder; }

    public <T> Style set(Property<T> property, T value) { values.put(property, value); return this; }
    public Object get(Property<?> property) { return values.containsKey(property) ? values.get(property) : defaults.get(property); }
    protected <T> void setDefault(Property<T> property, T value) { defaults.put(property, value); }
    @SuppressWarnings("unchecked")
    protected <T> T getValueSave(Property<T> property) { return (T) get(property); }
    /** The properties this style declares. */
    protected Property<?>[] getProperties() { return new Property<?>[0]; }
    public Style background(IGuiTexture texture) { return set(PropertyRegistry.BACKGROUND, texture); }
    public Style overlay(IGuiTexture texture) { return set(PropertyRegistry.OVERLAY, texture); }
    public Style tooltips(Tooltips tooltips) { return set(PropertyRegistry.TOOLTIPS, tooltips); }
    public Style tooltips(String... lines) { return set(PropertyRegistry.TOOLTIPS, Tooltips.of(lines)); }
    public Style tooltips(Component... lines) { return set(PropertyRegistry.TOOLTIPS, new Tooltips(lines)); }
    public Style backgroundTexture(IGuiTexture texture) { return background(texture); }
    public Style transform2D(Transform2D transform) { return set(PropertyRegistry.TRANSFORM_2D, transform); }
}
