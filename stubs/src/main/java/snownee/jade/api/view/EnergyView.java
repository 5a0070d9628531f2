// Stand-in for Jade's EnergyView: stored and maximum energy as shown by Jade.
package snownee.jade.api.view;
import net.minecraft.nbt.CompoundTag;

public record EnergyView(long current, long max, String unit) {
    /** The server-side form of the values. */
    public static CompoundTag of(long current, long max) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Cur", current);
        tag.putLong("Max", max);
        return tag;
    }

    /** The client view of a server tag, or null when it holds no maximum. */
    public static EnergyView read(CompoundTag tag, String unit) {
        long max = tag.getLong("Max");
        return max <= 0 ? null : new EnergyView(tag.getLong("Cur"), max, unit);
    }
}
