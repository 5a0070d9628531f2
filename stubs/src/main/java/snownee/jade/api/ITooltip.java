// Stand-in for Jade's ITooltip: the lines of a Jade tooltip.
package snownee.jade.api;
import java.util.List;
import net.minecraft.network.chat.Component;
import snownee.jade.api.ui.IElement;

public interface ITooltip {
    void add(IElement element);
    void add(Component text);
    List<IElement> elements();
    default boolean isEmpty() { return elements().isEmpty(); }
}
