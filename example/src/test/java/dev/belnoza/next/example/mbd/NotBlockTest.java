/*
 * Checks that a KubeJS recipe with a notBlocksInStructure condition runs only while the named
 * block is absent from the formed multiblock. The test registers two blocks and builds a
 * multiblock with long-energy input and output traits, giving both blocks for the position one
 * above. It writes a server script for the multiblock's recipe type, loads it and deletes it. The
 * machine is then placed with glass above it, stocked with energy and ticked, both before and
 * after the glass is swapped for casing.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belnoza.next.example.Start;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergy;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.Test;

/** A KubeJS recipe made with inputLongFE, outputLongFE and notBlocksInStructure runs only while the structure lacks the block. */
class NotBlockTest {
  @Test
  void kubeJsRecipeWithNotBlockConditionRunsOnlyWithoutTheBlockInTheStructure() throws IOException {
    Block glass = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("example", "dusty_glass"), new Block(BlockBehaviour.Properties.of()));
    Block casing = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("example", "casing"), new Block(BlockBehaviour.Properties.of()));
    var smelter = Project.multiblock("smelter", Project.trait("long_energy", "{capacity: 10000000000, maxReceive: 10000000000, recipeHandlerIO: IN}"),
        Project.trait("long_energy", "{capacity: 10000000000, capabilityIO: OUT, recipeHandlerIO: OUT}")).where(new BlockPos(0, 1, 0), glass, casing);
    var type = Project.recipeType("smelting", smelter);
    Path script = Start.gameDir().resolve("kubejs/server_scripts/not_block_test.js");
    Files.createDirectories(script.getParent());
    Files.writeString(script, """
        ServerEvents.recipes(event => {
          event.recipes.mbd2['%s']().duration(1).inputLongFE(3000000000).outputLongFE(1000).notBlocksInStructure('example:dusty_glass')
        })""".formatted(type.id.getPath()));
    try {
      Project.START.loadRecipes();
    } finally {
      // Deleting in finally keeps the script out of later recipe loads in the same run, even when
      // loading throws.
      Files.delete(script);
    }
    BlockPos at = Project.area();
    var level = Project.START.level;
    // The glass goes in before the machine is placed, so the structure already holds it when it
    // first forms.
    level.setBlock(at.relative(Direction.UP), glass.defaultBlockState(), 3);
    var machine = Project.place(level, at, smelter);
    LongEnergy input = (LongEnergy) machine.getAdditionalTraits().get(0), output = (LongEnergy) machine.getAdditionalTraits().get(1);
    input.getStorage().receiveEnergyL(5_000_000_000L, false);

    Project.tick(3);
    assertEquals(5_000_000_000L, input.getStorage().getEnergyStoredL());
    level.setBlock(at.relative(Direction.UP), casing.defaultBlockState(), 3);
    Project.tick(3);
    // With duration 1, one run takes 3,000,000,000 of the 5,000,000,000 stored and leaves
    // 2,000,000,000, which is too little for a second run.
    assertEquals(2_000_000_000L, input.getStorage().getEnergyStoredL());
    assertEquals(1000, output.getStorage().getEnergyStoredL());
  }
}
