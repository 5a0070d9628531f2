// Stand-in for KubeJS's ItemStackComponent: an item stack recipe value; scripts may give it as "minecraft:stone" or "4x minecraft:stone".
package dev.latvian.mods.kubejs.recipe.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class ItemStackComponent {
  private static final Pattern SHORT_FORM = Pattern.compile("(?:(\\d+)x\\s+)?(\\S+)");
  private static final Codec<ItemStack> CODEC = Codec.withAlternative(ItemStack.CODEC, Codec.STRING.comapFlatMap(ItemStackComponent::parse,
      stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()));
  public static final RecipeComponent<ItemStack> ITEM_STACK = () -> CODEC;

  private ItemStackComponent() {}

  private static DataResult<ItemStack> parse(String text) {
    Matcher matcher = SHORT_FORM.matcher(text.strip());
    ResourceLocation id = matcher.matches() ? ResourceLocation.tryParse(matcher.group(2)) : null;
    if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) return DataResult.error(() -> "Unknown item " + text);
    return DataResult.success(new ItemStack(BuiltInRegistries.ITEM.get(id), matcher.group(1) == null ? 1 : Integer.parseInt(matcher.group(1))));
  }
}
