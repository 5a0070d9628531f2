// Stand-in for AE2's IAEMultiBlock: a block entity that can belong to a cluster.
package appeng.me.cluster;

public interface IAEMultiBlock<C extends IAECluster> {
  void disconnect(boolean update);
  C getCluster();
  boolean isValid();
}
