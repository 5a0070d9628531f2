// Stand-in for AE2's SlotSemantic: what a menu slot is for.
package appeng.menu;

public record SlotSemantic(String id, boolean playerSide) {}
