// Stand-in for Jade's BlockAccessor: a looked-at block with its state, block entity and position.
package snownee.jade.api;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockAccessor implements Accessor<BlockEntity> {
    private final Level level;
    private final Player player;
    private final BlockPos pos;
    private final BlockState state;
    private final BlockEntity blockEntity;
    private final CompoundTag serverData = new CompoundTag();

    public BlockAccessor(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        this.level = level;
        this.player = player;
        this.pos = pos;
        this.state = state;
        this.blockEntity = blockEntity;
    }

    @Override public Level getLevel() { return level; }
    @Override public Player getPlayer() { return player; }
    @Override public CompoundTag getServerData() { return serverData; }
    @Override public BlockEntity getTarget() { return blockEntity; }
    /**
     * Always true in this stub, whereas in Jade it tells whether the server side has Jade and
     * sends data.
     */
    @Override public boolean isServerConnected() { return true; }
    public BlockEntity getBlockEntity() { return blockEntity; }
    public BlockState getBlockState() { return state; }
    public Block getBlock() { return state.getBlock(); }
    public BlockPos getPosition() { return pos; }
}
