package dev.belnoza.next.example.ae;

import static dev.belnoza.next.example.ae.AeWorld.LEVEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.blockentity.crafting.PatternProviderBlockEntity;
import appeng.core.definitions.AEBlocks;
import com.brandon3055.brandonscore.api.TechLevel;
import com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore;
import com.brandon3055.draconicevolution.init.DEContent;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An AE2 pattern provider pushes a fusion recipe's inputs into a Draconic fusion crafting core and its injectors; the product returns to the network. */
class FusionAutomationTest {
  @BeforeAll
  static void recipes() {
    AeWorld.addRecipes(Map.of("fusion_star", recipe("quartz_block", "diamond", "wyvern", true), "fusion_keeping_pearl", recipe("glowstone", "coal", "draconium", false)));
  }

  @AfterAll
  static void cleanUp() { AeWorld.removeRecipes(); }

  /** Two of the catalyst item, a gold ingot and an ender pearl in injectors; the pearl is used up or kept. */
  static String recipe(String result, String catalyst, String tier, boolean consumePearl) {
    return "{\"type\":\"draconicevolution:fusion_crafting\",\"result\":{\"id\":\"minecraft:" + result + "\",\"count\":1},\"tier\":\"" + tier
        + "\",\"catalyst\":{\"ingredient\":{\"item\":\"minecraft:" + catalyst + "\"},\"count\":2},\"ingredients\":[{\"ingredient\":{\"item\":\"minecraft:gold_ingot\"}},"
        + "{\"ingredient\":{\"item\":\"minecraft:ender_pearl\"},\"consume\":" + consumePearl + "}]}";
  }

  /**
   * Power, storage and a CPU at pos, a pattern provider with the fusion pattern from the catalyst to the result beside them, a fusion core beside it and
   * four injectors of the tier two blocks from the core, with the inputs of two crafts in storage; requests two results. Returns the core.
   */
  static TileFusionCraftingCore requestTwo(BlockPos pos, TechLevel tier, Item catalyst, Item result) {
    AeWorld.powerAndStorage(pos);
    AeWorld.place(pos.offset(0, 0, 1), AEBlocks.CRAFTING_STORAGE_1K.block());
    var provider = (PatternProviderBlockEntity) LEVEL.getBlockEntity(AeWorld.place(pos.offset(1, 0, 0), AEBlocks.PATTERN_PROVIDER.block()));
    provider.getPatternInventory().addItems(PatternDetailsHelper.encodeProcessingPattern(
        List.of(new GenericStack(AEItemKey.of(catalyst), 2), new GenericStack(AEItemKey.of(Items.GOLD_INGOT), 1), new GenericStack(AEItemKey.of(Items.ENDER_PEARL), 1)),
        List.of(new GenericStack(AEItemKey.of(result), 1))));
    BlockPos core = AeWorld.place(pos.offset(2, 0, 0), DEContent.CRAFTING_CORE);
    for (Direction side : List.of(Direction.UP, Direction.DOWN, Direction.NORTH, Direction.SOUTH)) AeWorld.place(core.relative(side, 2), DEContent.CRAFTING_INJECTORS.get(tier));
    MassiveCrafterTest.stock(pos, catalyst, 4);
    MassiveCrafterTest.stock(pos, Items.GOLD_INGOT, 2);
    MassiveCrafterTest.stock(pos, Items.ENDER_PEARL, 2);
    AeWorld.tick(1);
    assertTrue(MassiveCrafterTest.request(pos, result, 2).successful());
    return (TileFusionCraftingCore) LEVEL.getBlockEntity(core);
  }

  @Test
  void aPatternProviderRunsFusionCraftsOneAfterAnotherAndTheProductsReturnToStorage() {
    BlockPos pos = new BlockPos(0, 100, 4000);
    TileFusionCraftingCore core = requestTwo(pos, TechLevel.DRACONIC, Items.DIAMOND, Items.QUARTZ_BLOCK);
    AeWorld.tick(2);
    // The first craft was pushed into the core and its injectors, and the core crafts it.
    assertTrue(core.isCrafting() || AeWorld.stored(pos, Items.QUARTZ_BLOCK) > 0);
    AeWorld.tick(100);
    assertEquals(2, AeWorld.stored(pos, Items.QUARTZ_BLOCK));
    for (Item input : List.of(Items.DIAMOND, Items.GOLD_INGOT, Items.ENDER_PEARL)) assertEquals(0, AeWorld.stored(pos, input));
    assertTrue(core.getCatalystStack().isEmpty() && core.getOutputStack().isEmpty());
    assertTrue(AeWorld.grid(pos).getCraftingService().getCpus().stream().noneMatch(c -> c.isBusy()));
  }

  @Test
  void craftsThatTheCoreCannotRunStayUnpushed() {
    // Injectors below the recipe's tier.
    TileFusionCraftingCore lowTier = requestTwo(new BlockPos(0, 100, 4040), TechLevel.DRACONIUM, Items.DIAMOND, Items.QUARTZ_BLOCK);
    // A recipe that keeps one of its injector items.
    TileFusionCraftingCore keeping = requestTwo(new BlockPos(0, 100, 4080), TechLevel.CHAOTIC, Items.COAL, Items.GLOWSTONE);
    AeWorld.tick(40);
    for (TileFusionCraftingCore core : List.of(lowTier, keeping)) {
      assertTrue(core.getCatalystStack().isEmpty() && core.getOutputStack().isEmpty() && !core.isCrafting());
      assertTrue(core.getInjectors().stream().allMatch(i -> i.getInjectorStack().isEmpty()));
    }
    assertEquals(0, AeWorld.stored(new BlockPos(0, 100, 4040), Items.QUARTZ_BLOCK));
  }
}
