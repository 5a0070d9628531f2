/*
 * Drives the three crafting machines through their item handler, their menu and screen, and their
 * upgrade inventory, then checks what they make and when. Each test puts a machine on a fresh spot
 * with place, feeds it, and ticks the level through ticksUntilMade. made counts the result in the
 * grid's storage plus the output slot, so a craft counts whether or not the grid had room for it.
 * The exact tick counts asserted here depend on the process time and speeds given in the second
 * test.
 */
package dev.belnoza.next.example.ae;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import appeng.menu.SlotSemantics;
import com.tterrag.registrate.util.entry.BlockEntry;
import dev.belnoza.next.ae.client.screen.MachineScreen;
import dev.belnoza.next.ae.common.blockentity.AbstractCraftingBlockEntity;
import dev.belnoza.next.ae.common.menu.AbstractMachineMenu;
import dev.belnoza.next.ae.common.registry.ModBlocks;
import dev.belnoza.next.ae.common.registry.ModItems;
import dev.belnoza.next.ae.common.registry.ModSlotSemantics;
import dev.belnoza.next.example.ClientStart;
import dev.belnoza.next.example.Start;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

/** The three machines on their AE2 grid, fed through their item handler and their menu, with cards, menus and screens. */
class MachinesTest {
  private final Level level = Start.boot().level;
  private final ServerPlayer player = Start.boot().player;
  /**
   * Static, so it keeps counting across the test instances JUnit creates per test method. Each
   * place call takes the next index, so the third machine in this class lands at x = 4.
   */
  private static int placed;

  /** Places the machine on a creative energy cell, which powers its grid. */
  private AbstractCraftingBlockEntity place(BlockEntry<?> block) {
    // The index is doubled so that two machines of this class, or their cells, never touch: a
    // one-block gap stays between x = 0 and x = 2.
    BlockPos pos = new BlockPos(placed++ * 2, 64, 40);
    // Flag 3 is Minecraft's "update neighbours and send to clients". The creative cell goes one
    // block below the machine.
    level.setBlock(pos.relative(Direction.DOWN), AEBlocks.CREATIVE_ENERGY_CELL.block().defaultBlockState(), 3);
    level.setBlock(pos, block.get().defaultBlockState(), 3);
    // The cast holds only for blocks whose block entity extends AbstractCraftingBlockEntity, which
    // is true of every block this class passes in.
    return (AbstractCraftingBlockEntity) level.getBlockEntity(pos);
  }

  private IItemHandler items(AbstractCraftingBlockEntity machine) {
    // The slot numbers the tests pass to insertItem are those of this handler as seen from the top
    // face.
    return level.getCapability(Capabilities.ItemHandler.BLOCK, machine.getBlockPos(), Direction.UP);
  }

  /** What the machine made: pushed into its grid's storage, or left in its output slot. */
  private static long made(AbstractCraftingBlockEntity machine, ItemLike item) {
    // A fresh counter is filled with a snapshot of everything the grid's storage holds; get
    // returns 0 for an item it lacks.
    KeyCounter stored = new KeyCounter();
    machine.getMainNode().getGrid().getStorageService().getInventory().getAvailableStacks(stored);
    ItemStack out = machine.getOutputInventory().getStackInSlot(0);
    // The output slot counts only if it holds the item. For example, 1 crystal left in the slot
    // plus 64 pushed into a drive gives 65.
    return stored.get(AEItemKey.of(item)) + (out.is(item.asItem()) ? out.getCount() : 0);
  }

  /** Ticks the level until the machine made something of the item; returns the ticks it took. */
  private int ticksUntilMade(AbstractCraftingBlockEntity machine, ItemLike item) {
    // Counting starts at 1, so the result is the number of level ticks, including the one on which
    // the item showed up. The 200-tick limit fails the test instead of looping forever.
    for (int ticks = 1; ticks <= 200; ticks++) {
      level.tick();
      if (made(machine, item) > 0) return ticks;
    }
    throw new AssertionError("nothing made in 200 ticks");
  }

  @Test
  void machinesMakeTheirRecipesOutputAfterTheProcessTime() {
    AbstractCraftingBlockEntity inscriber = place(ModBlocks.INSTANCE.getADVANCED_INSCRIBER());
    IItemHandler inscriberItems = items(inscriber);
    inscriberItems.insertItem(0, new ItemStack(Items.REDSTONE), false);
    inscriberItems.insertItem(1, new ItemStack(Items.GOLD_INGOT), false);
    inscriberItems.insertItem(2, AEItems.SILICON.stack(), false);
    // One tick starts the recipe, then 100 process time at the default speed of 2 takes 50 ticks:
    // 51.
    assertEquals(51, ticksUntilMade(inscriber, AEItems.LOGIC_PROCESSOR));
    assertEquals(1, made(inscriber, AEItems.LOGIC_PROCESSOR));
    // The craft used up every input, so no slot is left holding anything.
    assertTrue(inscriber.getInputInventory().isEmpty());

    AbstractCraftingBlockEntity aggregator = place(ModBlocks.INSTANCE.getFLUIX_AGGREGATOR());
    items(aggregator).insertItem(0, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED.stack(), false);
    items(aggregator).insertItem(1, new ItemStack(Items.REDSTONE), false);
    items(aggregator).insertItem(2, new ItemStack(Items.QUARTZ_BLOCK), false);
    assertEquals(51, ticksUntilMade(aggregator, AEItems.FLUIX_CRYSTAL));

    // The charger gets its input through its menu: the player carries the crystal and clicks the input slot.
    AbstractCraftingBlockEntity charger = place(ModBlocks.INSTANCE.getCHARGER());
    AbstractMachineMenu<?> menu = open(charger);
    menu.setCarried(AEItems.CERTUS_QUARTZ_CRYSTAL.stack(2));
    menu.clicked(menu.getSlots(ModSlotSemantics.INPUT_1).getFirst().index, 0, ClickType.PICKUP, player);
    assertTrue(menu.getCarried().isEmpty());
    ticksUntilMade(charger, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED);
    // ticksUntilMade stops at the first output, so only one of the two crystals has been used when
    // this is read.
    assertEquals(1, charger.getInputInventory().getStackInSlot(0).getCount());
  }

  @Test
  void speedCardsShortenTheProcessAndMultiplierCardsRunBatches() {
    // Speeds 2, 5, 8, 14 and 60 over a process time of 100, counted from the tick that starts the recipe.
    int[] ticks = new int[5];
    for (int cards = 0; cards <= 4; cards++) {
      AbstractCraftingBlockEntity charger = place(ModBlocks.INSTANCE.getCHARGER());
      for (int i = 0; i < cards; i++) charger.getUpgrades().addItems(new ItemStack(ModItems.INSTANCE.getELITE_CARD_SPEED()));
      items(charger).insertItem(0, AEItems.CERTUS_QUARTZ_CRYSTAL.stack(), false);
      ticks[cards] = ticksUntilMade(charger, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED);
    }
    // The first two entries are one start tick plus 100 divided by the speed: 1 + 50 = 51 and 1 +
    // 20 = 21.
    assertArrayEquals(new int[] {51, 21, 14, 10, 5}, ticks);

    // One multiplier card runs up to 16 at once, two run up to 64.
    for (int cards = 1; cards <= 2; cards++) {
      AbstractCraftingBlockEntity charger = place(ModBlocks.INSTANCE.getCHARGER());
      for (int i = 0; i < cards; i++) charger.getUpgrades().addItems(new ItemStack(ModItems.INSTANCE.getELITE_CARD_MULTIPLIER()));
      // 64 crystals go in at once. One multiplier card takes a batch of 16 and leaves 48; two
      // cards take all 64 and leave 0.
      items(charger).insertItem(0, AEItems.CERTUS_QUARTZ_CRYSTAL.stack(64), false);
      ticksUntilMade(charger, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED);
      assertEquals(cards == 1 ? 16 : 64, made(charger, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED));
      assertEquals(cards == 1 ? 48 : 0, charger.getInputInventory().getStackInSlot(0).getCount());
    }
  }

  @Test
  void aFinishedCraftThatNoLongerFitsWaitsForRoom() {
    AbstractCraftingBlockEntity charger = place(ModBlocks.INSTANCE.getCHARGER());
    // The drive sits on top of the charger. Without a cell it gives the grid no storage, so the
    // first crystal stays in the output slot.
    level.setBlock(charger.getBlockPos().relative(Direction.UP), AEBlocks.DRIVE.block().defaultBlockState(), 3);
    var drive = (appeng.blockentity.storage.DriveBlockEntity) level.getBlockEntity(charger.getBlockPos().relative(Direction.UP));
    // With no cell in the drive the first charged crystal stays in the output slot.
    items(charger).insertItem(0, AEItems.CERTUS_QUARTZ_CRYSTAL.stack(), false);
    ticksUntilMade(charger, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED);
    // A batch of 64 starts while a cell takes it, then the cell is taken out: 63 fit in the output slot.
    drive.getInternalInventory().addItems(AEItems.ITEM_CELL_64K.stack());
    // Two multiplier cards, so the next batch is 64 crystals.
    for (int i = 0; i < 2; i++) charger.getUpgrades().addItems(new ItemStack(ModItems.INSTANCE.getELITE_CARD_MULTIPLIER()));
    items(charger).insertItem(0, AEItems.CERTUS_QUARTZ_CRYSTAL.stack(64), false);
    level.tick();
    // One tick is enough for the batch to start while the cell is still in.
    assertTrue(charger.getRecipeCrafter().isActive());
    ItemStack cell = drive.getInternalInventory().extractItem(0, 1, false);
    for (int i = 0; i < 120; i++) level.tick();
    assertTrue(charger.getRecipeCrafter().isActive());
    // After 120 ticks the batch is done, but 64 do not fit next to the crystal already in the
    // output slot. The crafter stays active, and only that 1 counts.
    assertEquals(1, made(charger, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED));
    drive.getInternalInventory().addItems(cell);
    for (int i = 0; i < 40; i++) level.tick();
    // With the cell back, storage takes the batch: 64 plus the earlier crystal gives 65.
    assertEquals(65, made(charger, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED));
  }

  @Test
  void inputThatMatchesNoRecipeRunsNothing() {
    AbstractCraftingBlockEntity inscriber = place(ModBlocks.INSTANCE.getADVANCED_INSCRIBER());
    // Two of the three items of the logic processor, and an item no recipe takes.
    items(inscriber).insertItem(0, new ItemStack(Items.REDSTONE), false);
    items(inscriber).insertItem(1, new ItemStack(Items.GOLD_INGOT), false);
    items(inscriber).insertItem(2, new ItemStack(Items.COAL), false);
    for (int i = 0; i < 120; i++) level.tick();
    // Redstone, gold and coal match no recipe, so after 120 ticks nothing is running.
    assertFalse(inscriber.getRecipeCrafter().isActive());
    assertEquals(0, made(inscriber, AEItems.LOGIC_PROCESSOR));
    // The three input slots still hold one item each: nothing was used up.
    assertEquals(3, java.util.stream.IntStream.range(0, 3).map(i -> inscriber.getInputInventory().getStackInSlot(i).getCount()).sum());
  }

  @Test
  void rightClickOpensTheMenuWhoseScreenFollowsProgressAndShowsTheCards() {
    AbstractCraftingBlockEntity aggregator = place(ModBlocks.INSTANCE.getFLUIX_AGGREGATOR());
    var inventory = player.getInventory();
    // The inventory is emptied first so that indexes 0 to 3 hold just these four stacks and a
    // quick-move has nothing else to merge with.
    for (int i = 0; i < inventory.getContainerSize(); i++) inventory.setItem(i, ItemStack.EMPTY);
    inventory.setItem(0, new ItemStack(Items.REDSTONE));
    inventory.setItem(1, AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED.stack());
    inventory.setItem(2, new ItemStack(Items.QUARTZ_BLOCK));
    inventory.setItem(3, new ItemStack(Items.REDSTONE));
    AbstractMachineMenu<?> menu = open(aggregator);

    // Shift-clicks move each stack into an input slot; more of an item joins the slot that already holds it.
    for (int i = 0; i < 4; i++) {
      ItemStack stack = inventory.getItem(i);
      menu.clicked(menu.slots.stream().filter(slot -> slot.getItem() == stack).findFirst().orElseThrow().index, 0, ClickType.QUICK_MOVE, player);
    }
    assertEquals(2, aggregator.getInputInventory().getStackInSlot(0).getCount());
    assertTrue(aggregator.getInputInventory().getStackInSlot(1).is(AEItems.CERTUS_QUARTZ_CRYSTAL_CHARGED.asItem()));
    assertTrue(aggregator.getInputInventory().getStackInSlot(2).is(Items.QUARTZ_BLOCK));
    Slot upgrade = menu.getSlots(SlotSemantics.UPGRADE).getFirst();
    menu.setCarried(new ItemStack(ModItems.INSTANCE.getELITE_CARD_SPEED()));
    // Clicking the first upgrade slot while carrying a speed card installs it.
    menu.clicked(upgrade.index, 0, ClickType.PICKUP, player);
    assertEquals(1, aggregator.getUpgrades().getInstalledUpgrades(ModItems.INSTANCE.getELITE_CARD_SPEED()));

    MachineScreen<?> screen = assertInstanceOf(MachineScreen.class, ClientStart.get().openScreen(menu, Component.translatable("block.example_ae.fluix_aggregator")));
    int before = -1;
    for (int step = 0; step < 2; step++) {
      // Six ticks of work, then broadcastChanges syncs the progress to the menu before the screen
      // reads it.
      for (int i = 0; i < 6; i++) level.tick();
      menu.broadcastChanges();
      GuiGraphics graphics = new GuiGraphics();
      screen.render(graphics, 0, 0, 0);
      // The progress bar crops its image (22 wide, at 0,176 of the style's texture) to the synced progress.
      int width = 22 * menu.getCurrentProgress() / menu.getMaxProgress();
      // before starts at -1, so the first step passes even with a width of 0; the second step must
      // be strictly wider.
      assertTrue(width > before);
      String bar = "from 0.0,176.0 size " + width + "x15";
      assertTrue(graphics.recorded.stream().anyMatch(call -> call.startsWith("blit ae2:textures/guis/example_ae/fluix_aggregator.png") && call.endsWith(bar)), graphics.recorded.toString());
      // The card is drawn at its slot's coordinates, and that slot lies to the right of the
      // screen's main width.
      assertTrue(graphics.recorded.contains("item example_ae:elite_card_speed x1 at " + upgrade.x + "," + upgrade.y) && upgrade.x > screen.getXSize());
      before = width;
    }
  }

  private AbstractMachineMenu<?> open(AbstractCraftingBlockEntity machine) {
    BlockPos pos = machine.getBlockPos();
    // containerMenu is cleared first so the instance check below proves the click opened a menu,
    // not that an old one was left over.
    player.containerMenu = null;
    // The click hits the centre of the block on its top face, with no item in hand.
    level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), Direction.UP, pos, false));
    return assertInstanceOf(AbstractMachineMenu.class, player.containerMenu);
  }
}
