// Stand-in for LDLib2's TrackedDummyWorld: a scratch world that remembers which positions hold blocks (not air).
package com.lowdragmc.lowdraglib2.utils.virtuallevel;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TrackedDummyWorld {
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final LongSet filled = new LongOpenHashSet();

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos.asLong(), state);
        if (state.getBlock() != net.minecraft.world.level.block.Blocks.AIR) filled.add(pos.asLong());
        else filled.remove(pos.asLong());
        return true;
    }
    /**
     * An unset position gives null here, unlike a Minecraft Level, which always returns a state.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.get(pos.asLong()); }
    public LongSet getFilledBlocks() { return filled; }
}
