// Stand-in for LDLib2's TextElement: an element showing text with a text style.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.TextWrap;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class TextElement extends UIElement {
    private Component text = Component.empty();
    private final TextStyle textStyle = new TextStyle();

    public TextElement setText(Component text) { this.text = text; return this; }
    public TextElement setText(String text) { return setText(Component.literal(text)); }
    public Component getText() { return text; }
    public TextStyle getTextStyle() { return textStyle; }
    public TextElement textStyle(Consumer<TextStyle> style) { style.accept(textStyle); return this; }

    /** Alignment, size, colour and wrapping of the text. */
    public static class TextStyle {
        public Horizontal horizontal = Horizontal.LEFT;
        public Vertical vertical = Vertical.TOP;
        public float fontSize = 9, rollSpeed = 1;
        public TextWrap wrap = TextWrap.NONE;
        public TextStyle textAlignHorizontal(Horizontal h) { horizontal = h; return this; }
        public TextStyle textAlignVertical(Vertical v) { vertical = v; return this; }
        public TextStyle fontSize(float size) { fontSize = size; return this; }
        public TextStyle textWrap(TextWrap wrap) { this.wrap = wrap; return this; }
        public TextStyle rollSpeed(float speed) { rollSpeed = speed; return this; }
    }
}
