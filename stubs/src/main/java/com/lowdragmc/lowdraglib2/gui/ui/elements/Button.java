// Stand-in for LDLib2's Button: a clickable element with client and server click handlers.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Button extends UIElement {
    public final Label text = new Label();
    private final ButtonStyle buttonStyle = new ButtonStyle();
    private Consumer<UIEvent> onClick = e -> {}, onServerClick = e -> {};
    public IGuiTexture preIcon;

    /** A click runs the client handler, then the server handler (one process in the stand-in game). */
    public Button() {
        addChild(text);
        addEventListener("mouseDown", event -> {
            onClick.accept(event);
            onServerClick.accept(event);
        });
    }

    public Button setOnClick(Consumer<UIEvent> onClick) { this.onClick = onClick; return this; }
    public Button setOnServerClick(Consumer<UIEvent> onServerClick) { this.onServerClick = onServerClick; return this; }
    public Button setText(Component text) { this.text.setText(text); return this; }
    public Button setText(String text) { return setText(Component.translatable(text)); }
    public Button noText() { removeChild(text); return this; }
    public Button addPreIcon(IGuiTexture icon) { preIcon = icon; return this; }
    public ButtonStyle getButtonStyle() { return buttonStyle; }

    /** The textures of the button's states. */
    public static class ButtonStyle {
        public IGuiTexture baseTexture = IGuiTexture.EMPTY, hoverTexture = IGuiTexture.EMPTY, pressedTexture = IGuiTexture.EMPTY;
        public ButtonStyle baseTexture(IGuiTexture t) { baseTexture = t; return this; }
        public ButtonStyle hoverTexture(IGuiTexture t) { hoverTexture = t; return this; }
        public ButtonStyle pressedTexture(IGuiTexture t) { pressedTexture = t; return this; }
    }
}
