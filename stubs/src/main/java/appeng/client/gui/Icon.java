// Stand-in for AE2's Icon: the GUI icons the buttons show.
package appeng.client.gui;

public enum Icon {
  ARROW_RIGHT,
  CLEAR,
  WHITE_ARROW_DOWN,
  S_SUBSTITUTION_ENABLED,
  S_SUBSTITUTION_DISABLED,
  S_FLUID_SUBSTITUTION_ENABLED,
  S_FLUID_SUBSTITUTION_DISABLED
}
