/*
 * Checks that crafting CPUs send out many crafts of one Massive Crafter pattern in a single tick.
 * Each test builds a crafter network at its own height with MassiveCrafterTest helpers and stocks
 * the ingredients. It ticks once before requesting diamonds, then reads the diamond pattern's
 * remaining crafts and the stored items after further ticks. The recipes are loaded before all
 * tests and removed after them.
 */
package dev.belnoza.next.example.ae;

import static dev.belnoza.next.example.ae.AeWorld.LEVEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.core.definitions.AEBlocks;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.blockentity.crafting.CraftingBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.pedroksl.advanced_ae.common.cluster.AdvCraftingCPU;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Crafting CPUs push the crafts of a Massive Crafter pattern in bulk (through the mixins), not one per tick. */
class BulkPushTest {
  @BeforeAll
  static void recipes() { MassiveCrafterTest.recipes(); }

  @AfterAll
  static void cleanUp() { AeWorld.removeRecipes(); }

  /**
   * Decodes MassiveCrafterTest's encoded diamond pattern anew on each call, as the key for reading
   * a job's remaining crafts.
   */
  static IPatternDetails pattern() { return PatternDetailsHelper.decodePattern(MassiveCrafterTest.diamondPattern(), LEVEL); }

  @Test
  void aeAndAdvancedAeCpusPushAllCraftsOfAJobInOneTick() throws Exception {
    BlockPos min = new BlockPos(0, 180, 0);
    MassiveCrafterTest.crafterOnNetwork(min, AEBlocks.CRAFTING_STORAGE_64K.block());
    MassiveCrafterTest.stock(min, Items.IRON_INGOT, 200);
    MassiveCrafterTest.stock(min, Items.GOLD_INGOT, 50);
    AeWorld.tick(1);

    // The AE2 CPU has no co-processor, so it takes one pattern per tick; the 50 crafts still all go out in its first tick.
    assertTrue(MassiveCrafterTest.request(min, Items.DIAMOND, 100).successful());
    // The CPU block that crafterOnNetwork places sits at offset (-1, 0, 1) from min, and its
    // cluster runs the request.
    CraftingCPUCluster cpu = ((CraftingBlockEntity) LEVEL.getBlockEntity(min.offset(-1, 0, 1))).getCluster();
    // Right after submitting and before any tick, all 50 crafts remain: 100 diamonds at 2 per
    // craft.
    assertEquals(50, cpu.craftingLogic.getJob().getRemainingCrafts(pattern()));
    AeWorld.tick(1);
    assertEquals(0, cpu.craftingLogic.getJob().getRemainingCrafts(pattern()));
    // With all 50 gold gone from storage, every craft took its inputs out in that one tick.
    assertEquals(0, AeWorld.stored(min, Items.GOLD_INGOT));

    // The same for AdvancedAE's CPU.
    MassiveCrafterTest.stock(min, Items.IRON_INGOT, 200);
    MassiveCrafterTest.stock(min, Items.GOLD_INGOT, 50);
    var crafting = AeWorld.grid(min).getCraftingService();
    // This CPU is built straight on the grid rather than from placed blocks, and is handed to
    // submitJob as the CPU for the second job.
    AdvCraftingCPU advanced = new AdvCraftingCPU(AeWorld.grid(min), 65536, 0);
    // get() waits for the calculation to finish before the plan is submitted.
    var plan = crafting.beginCraftingCalculation(LEVEL, null, AEItemKey.of(Items.DIAMOND), 100, CalculationStrategy.REPORT_MISSING_ITEMS).get();
    assertTrue(crafting.submitJob(plan, null, advanced, false, IActionSource.empty()).successful());
    AeWorld.tick(1);
    assertEquals(0, advanced.craftingLogic.getJob().getRemainingCrafts(pattern()));

    // 200 diamonds is 100 from each of the two jobs.
    AeWorld.tick(230);
    assertEquals(200, AeWorld.stored(min, Items.DIAMOND));
    assertTrue(crafting.getCpus().stream().noneMatch(c -> c.isBusy()));
  }

  @Test
  void crafterCapacityCapsABulkPushAndTheRestFollowsWhenCraftsFinish() {
    // This crafter sits above the first test's, so the two networks stay apart.
    BlockPos min = new BlockPos(0, 200, 0);
    MassiveCrafterTest.crafterOnNetwork(min, AEBlocks.CRAFTING_STORAGE_64K.block());
    // These stocks cover 1100 crafts, which is what 2200 diamonds need at 2 per craft.
    MassiveCrafterTest.stock(min, Items.IRON_INGOT, 4400);
    MassiveCrafterTest.stock(min, Items.GOLD_INGOT, 1100);
    AeWorld.tick(1);
    assertTrue(MassiveCrafterTest.request(min, Items.DIAMOND, 2200).successful());
    var job = ((CraftingBlockEntity) LEVEL.getBlockEntity(min.offset(-1, 0, 1))).getCluster().craftingLogic.getJob();
    AeWorld.tick(1);
    // One tick pushes 1024 crafts, the crafter's limit, which leaves 76 of the 1100.
    assertEquals(1100 - 1024, job.getRemainingCrafts(pattern()));
    AeWorld.tick(230);
    // 2048 diamonds is the first 1024 crafts times 2; the 76 left over have all been pushed by
    // now.
    assertEquals(2048, AeWorld.stored(min, Items.DIAMOND));
    assertEquals(0, job.getRemainingCrafts(pattern()));
    AeWorld.tick(230);
    // The total is 2048 plus 76 crafts times 2, which makes 2200.
    assertEquals(2200, AeWorld.stored(min, Items.DIAMOND));
  }
}
