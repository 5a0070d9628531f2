// Stand-in for AE2's ColoredPartItem: a part item in one AE colour.
package appeng.items.parts;

import appeng.api.parts.IPart;
import appeng.api.util.AEColor;
import com.tterrag.registrate.util.nullness.NonNullFunction;

public class ColoredPartItem<T extends IPart> extends PartItem<T> {
  private final AEColor color;

  @SuppressWarnings("unchecked")
  public ColoredPartItem(Properties properties, Class<T> partClass, NonNullFunction<ColoredPartItem<T>, T> factory, AEColor color) {
    super(properties, partClass, item -> factory.apply((ColoredPartItem<T>) item));
    this.color = color;
  }

  public AEColor getColor() { return color; }
}
