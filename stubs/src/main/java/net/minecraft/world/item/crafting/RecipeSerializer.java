// Stand-in for Minecraft's RecipeSerializer: a recipe kind's JSON codec and network codec.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
  MapCodec<T> codec();
  StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();
}
