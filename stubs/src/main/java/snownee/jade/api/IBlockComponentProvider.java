// Stand-in for Jade's IBlockComponentProvider: adds tooltip lines for a looked-at block.
package snownee.jade.api;
public interface IBlockComponentProvider extends IComponentProvider<BlockAccessor> {}
