// Stand-in for AE2's SlotPosition: where a group of slots starts and how its slots are laid out after the first.
package appeng.client.gui.style;

public class SlotPosition extends Position {
  private SlotGridLayout grid;

  public SlotGridLayout getGrid() { return grid; }

  /** The offset of the index-th slot of the group from the group's position, in pixels. */
  public int[] offset(int index) {
    if (grid == null) return new int[] {0, 0};
    return switch (grid) {
      case HORIZONTAL -> new int[] {index * 18, 0};
      case VERTICAL -> new int[] {0, index * 18};
      case BREAK_AFTER_3COLS -> new int[] {index % 3 * 18, index / 3 * 18};
      case BREAK_AFTER_9COLS -> new int[] {index % 9 * 18, index / 9 * 18};
    };
  }

  public enum SlotGridLayout { HORIZONTAL, VERTICAL, BREAK_AFTER_3COLS, BREAK_AFTER_9COLS }
}
