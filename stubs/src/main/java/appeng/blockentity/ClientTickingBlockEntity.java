// Stand-in for AE2's ClientTickingBlockEntity: a block entity ticked on the client.
package appeng.blockentity;

public interface ClientTickingBlockEntity {
  void clientTick();
}
