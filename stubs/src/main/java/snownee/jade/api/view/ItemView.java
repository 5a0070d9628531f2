// Stand-in for Jade's ItemView: an item shown in a storage view.
package snownee.jade.api.view;
import net.minecraft.world.item.ItemStack;

public record ItemView(ItemStack item) {}
