// Stand-in for AE2's IActionHost: something that acts on a grid through a node.
package appeng.api.networking.security;

import appeng.api.networking.IGridNode;

public interface IActionHost {
  IGridNode getActionableNode();
}
