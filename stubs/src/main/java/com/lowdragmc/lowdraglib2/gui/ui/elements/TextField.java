// Stand-in for LDLib2's TextField: an editable text line with an optional number range and validator.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.texture.IGuiTexture;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;

public class TextField extends BindableUIElement<String> {
    private String text = "";
    private Consumer<String> textResponder = s -> {};
    private Predicate<String> validator = s -> true;
    private final TextFieldStyle textFieldStyle = new TextFieldStyle();

    public TextField setText(String text) { return setValue(text, true); }
    public String getText() { return text; }
    public TextField setTextResponder(Consumer<String> responder) { textResponder = responder; return this; }
    public TextField setTextValidator(Predicate<String> validator) { this.validator = validator; return this; }
    public TextField setNumbersOnlyInt(int min, int max) { return setTextValidator(s -> { try { int v = Integer.parseInt(s); return v >= min && v <= max; } catch (NumberFormatException e) { return false; } }); }
    public TextField setNumbersOnlyLong(long min, long max) { return setTextValidator(s -> { try { long v = Long.parseLong(s); return v >= min && v <= max; } catch (NumberFormatException e) { return false; } }); }
    public TextFieldStyle getTextFieldStyle() { return textFieldStyle; }

    /** Typed text: kept and passed on only when the validator accepts it. */
    @Override public TextField setValue(String value, boolean notify) {
        if (value == null || !validator.test(value)) return this;
        text = value;
        if (notify) { textResponder.accept(value); notifyListeners(); }
        return this;
    }
    @Override public String getValue() { return text; }

    /** Placeholder, font size and focus overlay of the field. */
    public static class TextFieldStyle {
        public Component placeholder = Component.empty();
        public float fontSize = 9;
        public IGuiTexture focusOverlay = IGuiTexture.EMPTY;
        public TextFieldStyle placeholder(Component placeholder) { this.placeholder = placeholder; return this; }
        public TextFieldStyle placeholder(String placeholder) { return placeholder(Component.translatable(placeholder)); }
        public TextFieldStyle fontSize(float size) { fontSize = size; return this; }
        public TextFieldStyle focusOverlay(IGuiTexture overlay) { focusOverlay = overlay; return this; }
    }
}
