// Stand-in for AE2's CraftingSubmitErrorCode: why a crafting job was not started.
package appeng.api.networking.crafting;

public enum CraftingSubmitErrorCode { INCOMPLETE_PLAN, NO_CPU_FOUND, CPU_BUSY, CPU_TOO_SMALL, MISSING_INGREDIENT }
