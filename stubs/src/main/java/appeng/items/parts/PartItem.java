// Stand-in for AE2's PartItem: an item that makes a part of a class.
package appeng.items.parts;

import appeng.api.parts.IPart;
import appeng.api.parts.IPartItem;
import java.util.function.Function;
import net.minecraft.world.item.Item;

public class PartItem<T extends IPart> extends Item implements IPartItem<T> {
  private final Class<T> partClass;
  private final Function<? super PartItem<T>, T> factory;

  public PartItem(Properties properties, Class<T> partClass, Function<? super PartItem<T>, T> factory) {
    super(properties);
    this.partClass = partClass;
    this.factory = factory;
  }

  @Override public Class<T> getPartClass() { return partClass; }
  @Override public T createPart() { return factory.apply(this); }
}
