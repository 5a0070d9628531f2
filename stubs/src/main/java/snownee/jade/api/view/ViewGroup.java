// Stand-in for Jade's ViewGroup: server-side view data of one group, with extra data.
package snownee.jade.api.view;
import java.util.List;
import net.minecraft.nbt.CompoundTag;

public class ViewGroup<T> {
    public final List<T> views;
    private CompoundTag extraData;

    public ViewGroup(List<T> views) { this.views = views; }

    public CompoundTag getExtraData() {
        if (extraData == null) extraData = new CompoundTag();
        return extraData;
    }
}
