// Stand-in for AE2's AETextField: a one-line text box that tells its responder of each change.
package appeng.client.gui.widgets;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class AETextField extends net.minecraft.client.gui.components.AbstractWidget {
  private String value = "";
  private Component placeholder;
  private Consumer<String> responder;

  public AETextField() {
    super(0, 0, 90, 12, Component.empty());
  }

  public String getValue() { return value; }

  public void setValue(String value) {
    this.value = value;
    if (responder != null) responder.accept(value);
  }

  public void setResponder(Consumer<String> responder) { this.responder = responder; }
  public void setPlaceholder(Component placeholder) { this.placeholder = placeholder; }
  public Component getPlaceholder() { return placeholder; }

  /**
   * Nothing is drawn, neither the text nor the placeholder, unlike AE2's field, which draws both.
   */
  @Override protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
  @Override protected void updateWidgetNarration(NarrationElementOutput output) {}
}
