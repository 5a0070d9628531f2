// Stand-in for AE2's TerminalStyle: the row-by-row layout of an ME terminal's item grid.
package appeng.client.gui.style;

public class TerminalStyle {
  Blitter header;
  Blitter firstRow;
  Blitter row;
  Blitter lastRow;
  Blitter bottom;
  private int slotsPerRow = 9;
  private Integer maxRows;
  private boolean supportsAutoCrafting;
  private boolean sortable = true;

  public Blitter getHeader() { return header; }
  public Blitter getFirstRow() { return firstRow; }
  public Blitter getRow() { return row; }
  public Blitter getLastRow() { return lastRow; }
  public Blitter getBottom() { return bottom; }
  public int getSlotsPerRow() { return slotsPerRow; }
  public Integer getMaxRows() { return maxRows; }
  public boolean isSupportsAutoCrafting() { return supportsAutoCrafting; }
  public boolean isSortable() { return sortable; }

  /** The screen height for the given number of rows. */
  public int getScreenHeight(int rows) {
    return header.getSrcHeight() + firstRow.getSrcHeight() + Math.max(0, rows - 2) * row.getSrcHeight()
        + lastRow.getSrcHeight() + bottom.getSrcHeight();
  }
}
