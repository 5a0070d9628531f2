// Stand-in for AE2's InventoryAction: a click on a menu slot sent by the client.
package appeng.helpers;

public enum InventoryAction {
  PICKUP_OR_SET_DOWN, SPLIT_OR_PLACE_SINGLE, CREATIVE_DUPLICATE, SHIFT_CLICK, MOVE_REGION, PICKUP_SINGLE, EMPTY_ITEM, FILL_ITEM, SET_FILTER
}
