// Stand-in for Registrate's BlockEntityBuilder: a block entity type for its valid blocks.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.Registrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityBuilder<T extends BlockEntity> {
  private final Registrate owner;
  private final String name;
  private final BlockEntityFactory<T> factory;
  private final List<NonNullSupplier<? extends Block>> validBlocks = new ArrayList<>();
  private final List<Consumer<? super BlockEntityType<T>>> callbacks = new ArrayList<>();

  public BlockEntityBuilder(Registrate owner, String name, BlockEntityFactory<T> factory) {
    this.owner = owner;
    this.name = name;
    this.factory = factory;
  }

  /** The blocks that carry this block entity (suppliers of blocks). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public BlockEntityBuilder<T> validBlocks(NonNullSupplier... blocks) {
    for (NonNullSupplier block : blocks) validBlocks.add(block);
    return this;
  }

  public BlockEntityBuilder<T> onRegister(NonNullConsumer<? super BlockEntityType<T>> callback) { callbacks.add(callback); return this; }

  @SuppressWarnings("unchecked")
  public BlockEntityEntry<T> register() {
    BlockEntityType<T>[] self = new BlockEntityType[1];
    owner.<BlockEntityType<?>, BlockEntityType<T>>enqueue(Registries.BLOCK_ENTITY_TYPE, name, () -> {
      Set<Block> blocks = validBlocks.stream().map(NonNullSupplier::get).collect(Collectors.toSet());
      self[0] = new BlockEntityType<>((pos, state) -> factory.create(self[0], pos, state), blocks);
      return self[0];
    }, new ArrayList<>(callbacks));
    return new BlockEntityEntry<>(ResourceKey.create(Registries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath(owner.getModid(), name)));
  }

  @FunctionalInterface
  public interface BlockEntityFactory<T extends BlockEntity> {
    T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
  }
}
