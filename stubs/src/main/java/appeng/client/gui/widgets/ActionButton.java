// Stand-in for AE2's ActionButton: an icon button for an action item that runs a callback when pressed.
package appeng.client.gui.widgets;

import appeng.api.config.ActionItems;
import appeng.client.gui.Icon;

public class ActionButton extends IconButton {
  private final ActionItems action;

  public ActionButton(ActionItems action, Runnable onPress) {
    super(onPress);
    this.action = action;
  }

  @Override protected Icon getIcon() {
    return action == ActionItems.S_CLOSE ? Icon.CLEAR : Icon.WHITE_ARROW_DOWN;
  }
}
