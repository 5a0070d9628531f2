// Stand-in for AE2's GridFlags: properties of a grid node.
package appeng.api.networking;

public enum GridFlags { REQUIRE_CHANNEL, COMPRESSED_CHANNEL, CANNOT_CARRY, CANNOT_CARRY_COMPRESSED, DENSE_CAPACITY, MULTIBLOCK, PREFERRED }
