// Stand-in for AE2's AEKey: an immutable, comparable identity of something stored in an ME network.
package appeng.api.stacks;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * toTagGeneric saves only the type and id, so a key read back through fromTagGeneric has lost its
 * components, while AE2 saves keys together with their components.
 */
public abstract class AEKey {
  public abstract AEKeyType getType();
  public abstract ResourceLocation getId();
  public abstract Object getPrimaryKey();
  public abstract String getDescriptionId();
  public abstract Component getDisplayName();

  /** Ignores components: the same item or fluid. */
  public boolean fuzzyEquals(AEKey other) { return other != null && getPrimaryKey() == other.getPrimaryKey(); }
  public AEKey dropSecondary() { return this; }
  public int getAmountPerUnit() { return getType().getAmountPerUnit(); }
  public boolean matches(net.minecraft.world.item.ItemStack stack) { return false; }
  public boolean matches(GenericStack stack) { return stack != null && equals(stack.what()); }

  public CompoundTag toTagGeneric(HolderLookup.Provider registries) {
    CompoundTag tag = new CompoundTag();
    tag.putString("#t", getType().getId().toString());
    tag.putString("id", getId().toString());
    return tag;
  }

  public static AEKey fromTagGeneric(HolderLookup.Provider registries, CompoundTag tag) {
    ResourceLocation type = ResourceLocation.tryParse(tag.getString("#t"));
    ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
    if (type == null || id == null) return null;
    for (AEKeyType t : AEKeyType.getAll()) {
      if (t.getId().equals(type)) return KeyReaders.read(t, id);
    }
    return null;
  }

  /** How each key type finds its key from an id (add-on types register theirs). */
  public static final class KeyReaders {
    private static final java.util.Map<AEKeyType, java.util.function.Function<ResourceLocation, AEKey>> READERS = new java.util.HashMap<>();

    public static void register(AEKeyType type, java.util.function.Function<ResourceLocation, AEKey> reader) { READERS.put(type, reader); }

    static AEKey read(AEKeyType type, ResourceLocation id) {
      var reader = READERS.get(type);
      return reader == null ? null : reader.apply(id);
    }
  }

  @Override public String toString() { return getId().toString(); }
}
