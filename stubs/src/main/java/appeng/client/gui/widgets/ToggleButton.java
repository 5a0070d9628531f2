// Stand-in for AE2's ToggleButton: an on/off icon button telling its listener the new state when pressed.
package appeng.client.gui.widgets;

import appeng.client.gui.Icon;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ToggleButton extends IconButton {
  private final Icon iconOn;
  private final Icon iconOff;
  private List<Component> tooltipOn = List.of();
  private List<Component> tooltipOff = List.of();
  private boolean state;

  private final Listener listener;

  public ToggleButton(Icon on, Icon off, Listener listener) {
    super(() -> {});
    this.iconOn = on;
    this.iconOff = off;
    this.listener = listener;
  }

  @Override public void onPress() { listener.onChange(!state); }

  public void setState(boolean state) { this.state = state; }
  public boolean getState() { return state; }
  public void setTooltipOn(List<Component> lines) { tooltipOn = lines; }
  public void setTooltipOff(List<Component> lines) { tooltipOff = lines; }
  public List<Component> getTooltipMessage() { return state ? tooltipOn : tooltipOff; }

  @Override protected Icon getIcon() { return state ? iconOn : iconOff; }

  @FunctionalInterface
  public interface Listener {
    void onChange(boolean state);
  }
}
