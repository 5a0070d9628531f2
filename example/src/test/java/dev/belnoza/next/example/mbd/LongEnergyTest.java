/*
 * Checks the long_energy trait from outside. Each test builds machines through Project, gives them
 * recipes, places them in a fresh Project.area() of the shared start level, ticks them, and then
 * reads the store through block capabilities or the trait itself. The first test compares one
 * store through four capability views. The second and third check automatic export into a
 * neighbour whose capability is registered inside the test. The last compares per-tick and one-off
 * recipe inputs against the trait's extract rate.
 */
package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brandon3055.brandonscore.capability.CapabilityOP;
import com.lowdragmc.mbd2.common.capability.recipe.ForgeEnergyRecipeCapability;
import dev.belnoza.next.extendedmbd.common.MBACapabilities;
import dev.belnoza.next.extendedmbd.common.api.longenergy.LEStorage;
import dev.belnoza.next.extendedmbd.common.common.recipe.LongEnergyRecipeCapability;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergy;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import org.junit.jupiter.api.Test;
import sonar.fluxnetworks.api.FluxCapabilities;

/** The long_energy trait holds FE beyond the int range; recipes add and take it; neighbours reach it through four capabilities. */
class LongEnergyTest {
  /**
   * All three limits are 10,000,000,000, above Integer.MAX_VALUE (2,147,483,647), so neither the
   * store nor a single transfer fits in an int.
   */
  private static final String BIG = "{capacity: 10000000000, maxReceive: 10000000000, maxExtract: 10000000000}";
  /**
   * One server level is shared by every test in the class.
   */
  private final ServerLevel level = Project.START.level;

  @Test
  void recipesAddAndTakeLongEnergyThatNeighboursReachThroughEveryCapability() {
    var generator = Project.machine("generator", Project.trait("long_energy", BIG));
    var consumer = Project.machine("consumer", Project.trait("long_energy", BIG));
    // Each recipe lasts one tick. The final false marks the content as one-off rather than per
    // tick, the distinction the last test measures.
    Project.recipes(
        Project.recipe(Project.recipeType("long_generation", generator), "generate", 1).output(LongEnergyRecipeCapability.CAP, 3_000_000_000L, false),
        Project.recipe(Project.recipeType("long_use", consumer), "use", 1).input(LongEnergyRecipeCapability.CAP, 4_000_000_000L, false));
    BlockPos at = Project.area();
    Project.place(level, at, generator);
    // The consumer sits south of the generator. The final 1,000,000,000 in it shows that no energy
    // arrives from the generator, which has no autoIO.
    Project.place(level, at.relative(Direction.SOUTH), consumer);

    Project.tick(6);
    // Three runs fit into the 10e9 capacity, a fourth does not.
    assertEquals(9_000_000_000L, level.getCapability(MBACapabilities.LONG_ENERGY_BLOCK, at, Direction.UP).getEnergyStoredL());
    assertEquals(9_000_000_000L, level.getCapability(FluxCapabilities.BLOCK, at, Direction.UP).getEnergyStoredL());
    assertEquals(9_000_000_000L, level.getCapability(CapabilityOP.BLOCK, at, Direction.UP).getOPStored());
    // The FE view cannot report 9,000,000,000 in an int, so it reports Integer.MAX_VALUE.
    assertEquals(Integer.MAX_VALUE, level.getCapability(Capabilities.EnergyStorage.BLOCK, at, Direction.UP).getEnergyStored());

    var consumerEnergy = level.getCapability(MBACapabilities.LONG_ENERGY_BLOCK, at.relative(Direction.SOUTH), Direction.UP);
    // The full 5,000,000,000 is accepted because maxReceive is 10,000,000,000, and the call
    // returns the amount taken.
    assertEquals(5_000_000_000L, consumerEnergy.receiveEnergyL(5_000_000_000L, false));
    // One run takes 4,000,000,000 and leaves 1,000,000,000. A second run would need another
    // 4,000,000,000 and does not start within the three ticks.
    Project.tick(3);
    assertEquals(1_000_000_000L, consumerEnergy.getEnergyStoredL());
  }

  @Test
  void autoIoPushesIntoTheNeighbourThroughItsFaceTowardsTheMachine() {
    // A maxExtract of 1000 with an interval of 1 caps each push at 1000 per tick.
    var source = Project.machine("source", Project.trait("long_energy",
        "{capacity: 100000, maxReceive: 100000, maxExtract: 1000, autoIO: {enable: true, io: OUT, interval: 1}}"));
    BlockPos at = Project.area();
    Project.place(level, at, source);
    // A null side reaches the machine's storage without choosing a face.
    level.getCapability(MBACapabilities.LONG_ENERGY_BLOCK, at, null).receiveEnergyL(100_000, false);
    // East of the machine: a storage that takes Flux Networks energy only on its west face, the one facing the machine.
    LEStorage neighbour = new LEStorage(1_000_000, 0, 1_000_000, 1_000_000);
    // This bare block entity type has no factory and no valid blocks; it exists only to carry a
    // capability provider.
    var type = new BlockEntityType<BlockEntity>((pos, state) -> null, Set.of());
    // The provider answers only for the west face, so the push must query the neighbour from the
    // side that faces the machine.
    new RegisterCapabilitiesEvent().registerBlockEntity(FluxCapabilities.BLOCK, type, (be, side) -> side == Direction.WEST ? neighbour : null);
    level.setBlockEntity(new BlockEntity(type, at.relative(Direction.EAST), Blocks.STONE.defaultBlockState()) {});

    Project.tick(3);
    // Three ticks at 1000 each leave 3000 in the neighbour and 100,000 − 3,000 = 97,000 in the
    // machine.
    assertEquals(3000, neighbour.getEnergyStoredL());
    assertEquals(97_000, level.getCapability(MBACapabilities.LONG_ENERGY_BLOCK, at, null).getEnergyStoredL());
  }

  @Test
  void anAutoExportUpgradeShortensTheIntervalOfItsOwnMachineOnly() {
    var exporter = Project.machine("exporter", Project.trait("long_energy",
        "{capacity: 100000, maxReceive: 1000, maxExtract: 1000, isUpgrade: true, autoIO: {enable: true, io: OUT, interval: 10}}"));
    // plain is four blocks east of upgraded, so the neighbour one block east of plain does not
    // touch upgraded.
    BlockPos upgraded = Project.area(), plain = upgraded.offset(4, 0, 0);
    Project.place(level, upgraded, exporter);
    Project.place(level, plain, exporter);
    // Only plain is filled, and it is filled through the trait's storage rather than a capability,
    // so upgraded has nothing to export.
    Project.trait(Project.machineAt(plain), LongEnergy.class).getStorage().receiveEnergyLStorage(100_000, false);
    LEStorage neighbour = new LEStorage(1_000_000, 0, 1_000_000, 1_000_000);
    var type = new BlockEntityType<BlockEntity>((pos, state) -> null, Set.of());
    // This provider answers on every side.
    new RegisterCapabilitiesEvent().registerBlockEntity(FluxCapabilities.BLOCK, type, (be, side) -> neighbour);
    level.setBlockEntity(new BlockEntity(type, plain.relative(Direction.EAST), Blocks.STONE.defaultBlockState()) {});
    // The upgrade item is used on upgraded only.
    Project.START.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Project.upgrade(4)));
    Project.use(upgraded);
    Project.tick(3);

    // The machine without the upgrade still exports every 10 ticks.
    long before = neighbour.getEnergyStoredL();
    Project.tick(20);
    // With an interval of 10 and a maxExtract of 1000, twenty ticks hold two exports, giving
    // before + 2 × 1000. A shortened interval on plain would push more.
    assertEquals(before + 2000, neighbour.getEnergyStoredL());
  }

  @Test
  void perTickEnergyMovesAtTheTraitsRateAndOneOffEnergyFromTheWholeStore() {
    // maxExtract 100 is the rate the per-tick inputs are checked against, and the capacity of 1000
    // is filled once below.
    String small = "{capacity: 1000, maxReceive: 1000, maxExtract: 100}";
    var slow = Project.machine("slow", Project.trait("long_energy", small));
    var fast = Project.machine("fast", Project.trait("long_energy", small));
    var lump = Project.machine("lump", Project.trait("long_energy", small));
    var feLump = Project.machine("fe_lump", Project.trait("long_energy", small));
    Project.recipes(
        Project.recipe(Project.recipeType("per_tick_within_rate", slow), "slow", 100).input(LongEnergyRecipeCapability.CAP, 50L, true),
        Project.recipe(Project.recipeType("per_tick_over_rate", fast), "fast", 100).input(LongEnergyRecipeCapability.CAP, 500L, true),
        Project.recipe(Project.recipeType("one_off_over_rate", lump), "lump", 100).input(LongEnergyRecipeCapability.CAP, 500L, false),
        Project.recipe(Project.recipeType("fe_one_off_over_rate", feLump), "fe_lump", 100).input(ForgeEnergyRecipeCapability.CAP, 500, false));
    BlockPos at = Project.area();
    // The machines stand two blocks apart, so none touches another.
    List<BlockPos> places = List.of(at, at.offset(2, 0, 0), at.offset(4, 0, 0), at.offset(6, 0, 0));
    Project.place(level, places.get(0), slow);
    Project.place(level, places.get(1), fast);
    Project.place(level, places.get(2), lump);
    Project.place(level, places.get(3), feLump);
    // Every machine starts full at 1000.
    places.forEach(pos -> level.getCapability(MBACapabilities.LONG_ENERGY_BLOCK, pos, null).receiveEnergyL(1000, false));

    // The recipes last 100 ticks, so within ten ticks no one-off recipe can run twice.
    Project.tick(10);
    // Nine working ticks of 50; none of 500 past the rate of 100; one lump of 500, in long energy or FE.
    assertEquals(List.of(550L, 1000L, 500L, 500L), places.stream().map(pos -> level.getCapability(MBACapabilities.LONG_ENERGY_BLOCK, pos, null).getEnergyStoredL()).toList());
  }
}
