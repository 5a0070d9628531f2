// Stand-in for AE2's ConfigInventory: generic slots used as filter config (keys, optionally with amounts).
package appeng.util;

import appeng.api.behaviors.GenericInternalInventory;
import appeng.api.config.Actionable;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class ConfigInventory implements GenericInternalInventory {
  private final GenericStack[] stacks;
  private final Set<AEKeyType> keyTypes;
  private final Runnable listener;
  private final boolean overstacking;
  private int batchDepth;
  private boolean changedInBatch;

  private ConfigInventory(int size, Set<AEKeyType> keyTypes, Runnable listener, boolean overstacking) {
    this.stacks = new GenericStack[size];
    this.keyTypes = keyTypes;
    this.listener = listener;
    this.overstacking = overstacking;
  }

  public static Builder configStacks(int size) { return new Builder(size); }
  /**
   * Unlike AE2, where a types inventory keeps keys only, this builder is the same as configStacks,
   * so amounts are kept.
   */
  public static Builder configTypes(int size) { return new Builder(size); }
  public static ConfigInventory emptyTypes() { return new ConfigInventory(0, Set.of(), null, false); }

  @Override public int size() { return stacks.length; }
  @Override public GenericStack getStack(int slot) { return stacks[slot]; }
  public AEKey getKey(int slot) { return stacks[slot] == null ? null : stacks[slot].what(); }

  @Override public void setStack(int slot, GenericStack stack) {
    if (stack != null && !keyTypes.isEmpty() && !keyTypes.contains(stack.what().getType())) return;
    stacks[slot] = stack;
    changed();
  }

  public void clear() {
    beginBatch();
    for (int i = 0; i < stacks.length; i++) setStack(i, null);
    endBatch();
  }

  /** The slots as items for menu slots: an item key shows as its stack, setting a stack sets its key. */
  public appeng.api.inventories.InternalInventory createMenuWrapper() {
    return new appeng.api.inventories.InternalInventory() {
      @Override public int size() { return stacks.length; }
      @Override public net.minecraft.world.item.ItemStack getStackInSlot(int slot) {
        return stacks[slot] != null && stacks[slot].what() instanceof appeng.api.stacks.AEItemKey k ? k.toStack((int) Math.max(1, Math.min(Integer.MAX_VALUE, stacks[slot].amount()))) : net.minecraft.world.item.ItemStack.EMPTY;
      }
      @Override public void setItemDirect(int slot, net.minecraft.world.item.ItemStack stack) { setStack(slot, GenericStack.fromItemStack(stack)); }
    };
  }

  public Set<AEKey> keySet() {
    Set<AEKey> keys = new LinkedHashSet<>();
    for (GenericStack s : stacks) if (s != null) keys.add(s.what());
    return keys;
  }

  @Override public long insert(int slot, AEKey what, long amount, Actionable mode) {
    GenericStack current = stacks[slot];
    if (current != null && !current.what().equals(what)) return 0;
    if (mode == Actionable.MODULATE) setStack(slot, new GenericStack(what, (current == null ? 0 : current.amount()) + amount));
    return amount;
  }

  @Override public long extract(int slot, AEKey what, long amount, Actionable mode) {
    GenericStack current = stacks[slot];
    if (current == null || !current.what().equals(what)) return 0;
    long taken = Math.min(amount, current.amount());
    if (mode == Actionable.MODULATE) setStack(slot, current.amount() == taken ? null : new GenericStack(what, current.amount() - taken));
    return taken;
  }

  @Override public void beginBatch() { batchDepth++; }
  @Override public void endBatch() { if (--batchDepth == 0 && changedInBatch) { changedInBatch = false; notifyListener(); } }
  @Override public void endBatchSuppressed() { if (--batchDepth == 0) changedInBatch = false; }

  private void changed() { if (batchDepth > 0) changedInBatch = true; else notifyListener(); }
  private void notifyListener() { if (listener != null) listener.run(); }

  public void writeToChildTag(CompoundTag tag, String name, HolderLookup.Provider registries) {
    ListTag list = new ListTag();
    for (GenericStack s : stacks) list.add(GenericStack.writeTag(registries, s));
    tag.put(name, list);
  }

  public void readFromChildTag(CompoundTag tag, String name, HolderLookup.Provider registries) {
    ListTag list = tag.getList(name, Tag.TAG_COMPOUND);
    for (int i = 0; i < stacks.length; i++) stacks[i] = i < list.size() ? GenericStack.readTag(registries, list.getCompound(i)) : null;
    notifyListener();
  }

  public static final class Builder {
    private final int size;
    private Set<AEKeyType> keyTypes = Set.of();
    private Runnable listener;
    private boolean overstacking;

    Builder(int size) { this.size = size; }

    public Builder supportedTypes(Set<AEKeyType> types) { this.keyTypes = types; return this; }
    public Builder changeListener(Runnable listener) { this.listener = listener; return this; }
    public Builder allowOverstacking(boolean allow) { this.overstacking = allow; return this; }
    public ConfigInventory build() { return new ConfigInventory(size, keyTypes, listener, overstacking); }
  }
}
