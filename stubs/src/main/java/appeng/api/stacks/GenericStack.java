// Stand-in for AE2's GenericStack: a key with an amount; NBT, codec and network forms.
package appeng.api.stacks;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * The network forms here send the whole NBT tag, while AE2 writes the key and a variable-length
 * amount in its own binary form.
 */
public record GenericStack(AEKey what, long amount) {
  public static final Codec<GenericStack> CODEC = CompoundTag.CODEC.xmap(
      tag -> readTag(HolderLookup.Provider.EMPTY, tag), stack -> writeTag(HolderLookup.Provider.EMPTY, stack));
  /** A list that drops the entries it cannot read. */
  public static final Codec<List<GenericStack>> FAULT_TOLERANT_LIST_CODEC = CompoundTag.CODEC.listOf().xmap(
      tags -> tags.stream().map(t -> readTag(HolderLookup.Provider.EMPTY, t)).filter(java.util.Objects::nonNull).toList(),
      stacks -> stacks.stream().map(s -> writeTag(HolderLookup.Provider.EMPTY, s)).toList());
  /** A list whose unreadable or empty entries stay as nulls, keeping positions. */
  public static final Codec<List<GenericStack>> FAULT_TOLERANT_NULLABLE_LIST_CODEC = CompoundTag.CODEC.listOf().xmap(
      tags -> tags.stream().map(t -> t.isEmpty() ? null : readTag(HolderLookup.Provider.EMPTY, t)).collect(java.util.stream.Collectors.toList()),
      stacks -> stacks.stream().map(s -> s == null ? new CompoundTag() : writeTag(HolderLookup.Provider.EMPTY, s)).toList());
  public static final StreamCodec<RegistryFriendlyByteBuf, GenericStack> STREAM_CODEC =
      ByteBufCodecs.COMPOUND_TAG.<RegistryFriendlyByteBuf>cast().map(t -> readTag(HolderLookup.Provider.EMPTY, t), s -> writeTag(HolderLookup.Provider.EMPTY, s));

  public static GenericStack fromFluidStack(net.neoforged.neoforge.fluids.FluidStack stack) {
    var key = AEFluidKey.of(stack);
    return key == null ? null : new GenericStack(key, stack.getAmount());
  }

  public static GenericStack fromItemStack(ItemStack stack) {
    AEItemKey key = AEItemKey.of(stack);
    return key == null ? null : new GenericStack(key, stack.getCount());
  }

  public static CompoundTag writeTag(HolderLookup.Provider registries, GenericStack stack) {
    if (stack == null) return new CompoundTag();
    CompoundTag tag = stack.what.toTagGeneric(registries);
    tag.putLong("#", stack.amount);
    return tag;
  }

  public static GenericStack readTag(HolderLookup.Provider registries, CompoundTag tag) {
    AEKey key = tag.isEmpty() ? null : AEKey.fromTagGeneric(registries, tag);
    return key == null ? null : new GenericStack(key, tag.getLong("#"));
  }

  public static void writeBuffer(GenericStack stack, RegistryFriendlyByteBuf buf) { buf.writeNbt(writeTag(buf.registryAccess(), stack)); }

  public static GenericStack readBuffer(RegistryFriendlyByteBuf buf) {
    CompoundTag tag = buf.readNbt();
    return tag == null ? null : readTag(buf.registryAccess(), tag);
  }

  public static long sum(List<GenericStack> stacks) { return stacks.stream().mapToLong(GenericStack::amount).sum(); }

  /** The two stacks of one key added together. */
  public static GenericStack sum(GenericStack left, GenericStack right) {
    if (!left.what().equals(right.what())) throw new IllegalArgumentException("Cannot sum stacks of different keys: " + left + " and " + right);
    return new GenericStack(left.what(), left.amount() + right.amount());
  }
}
