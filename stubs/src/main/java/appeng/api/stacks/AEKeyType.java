// Stand-in for AE2's AEKeyType: a kind of key (items, fluids, add-on kinds) with its id and unit size.
package appeng.api.stacks;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/**
 * Every constructed type joins getAll at once, while AE2 lists only types registered through its
 * key type registry.
 */
public abstract class AEKeyType {
  private static final List<AEKeyType> ALL = new ArrayList<>();
  private final ResourceLocation id;
  private final Class<? extends AEKey> keyClass;

  protected AEKeyType(ResourceLocation id, Class<? extends AEKey> keyClass) {
    this.id = id;
    this.keyClass = keyClass;
    ALL.add(this);
  }

  public static AEKeyType items() { return AEItemKey.TYPE; }
  public static AEKeyType fluids() { return AEFluidKey.TYPE; }
  public static List<AEKeyType> getAll() { return ALL; }

  public ResourceLocation getId() { return id; }
  public boolean contains(AEKey key) { return keyClass.isInstance(key); }
  public int getAmountPerUnit() { return 1; }
  public int getAmountPerOperation() { return 1; }
  public int getAmountPerByte() { return 8; }

  @Override public String toString() { return id.toString(); }
}
