// Stand-in for Jade's Accessor: what the player looks at, with the server data sent for it.
package snownee.jade.api;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Accessor<T> {
    Level getLevel();
    Player getPlayer();
    CompoundTag getServerData();
    T getTarget();
    boolean isServerConnected();
}
