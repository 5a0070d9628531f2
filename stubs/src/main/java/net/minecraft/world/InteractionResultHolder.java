// Stand-in for Minecraft's InteractionResultHolder: a result with the held stack.
package net.minecraft.world;

/**
 * Vanilla names the accessors getResult and getObject and also has consume; this record has
 * neither.
 */
public record InteractionResultHolder<T>(InteractionResult result, T object) {
  public static <T> InteractionResultHolder<T> success(T v) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, v); }
  public static <T> InteractionResultHolder<T> pass(T v) { return new InteractionResultHolder<>(InteractionResult.PASS, v); }
  public static <T> InteractionResultHolder<T> fail(T v) { return new InteractionResultHolder<>(InteractionResult.FAIL, v); }
  public static <T> InteractionResultHolder<T> sidedSuccess(T v, boolean clientSide) {
    return new InteractionResultHolder<>(InteractionResult.sidedSuccess(clientSide), v);
  }
}
