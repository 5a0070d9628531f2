// Stand-in for AE2's ICraftingSubmitResult: whether a crafting job started, else why not.
package appeng.api.networking.crafting;

public interface ICraftingSubmitResult {
  CraftingSubmitErrorCode errorCode();

  default boolean successful() { return errorCode() == null; }

  static ICraftingSubmitResult of(CraftingSubmitErrorCode errorCode) { return () -> errorCode; }
}
