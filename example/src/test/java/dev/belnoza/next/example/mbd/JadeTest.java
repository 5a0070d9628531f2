package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belnoza.next.example.JadeLook;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;
import snownee.jade.api.view.EnergyView;
import snownee.jade.impl.ui.ElementHelper;

/** E13: Jade shows a machine's long energy and its upgrade, and a formed solar depositary's output and modifier. */
class JadeTest {
  private final ServerLevel level = Project.START.level;

  @Test
  void lookingAtMachinesShowsLongEnergyUpgradeAndDepositaryOutput() {
    BlockPos at = Project.area();
    Project.place(level, at, Project.machine("jade_port", Project.trait("long_energy", "{isUpgrade: true}")));
    Project.START.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Project.upgrade(1)));
    Project.use(at);
    Project.tick(3);
    JadeLook port = JadeLook.at(level, Project.START.player, at);
    assertEquals(List.of(new EnergyView(0, 2_097_152, "FE")), port.energy());
    assertEquals(Project.upgrade(1), port.items().getFirst().item().getItem());

    var depositary = new SolarDepositaryTest();
    BlockPos controller = depositary.build(64);
    level.getCapability(Capabilities.ItemHandler.BLOCK, controller.offset(1, 0, 0), null).insertItem(0, new ItemStack(depositary.sunny, 10), false);
    Project.tick(41);
    List<String> lines = JadeLook.at(level, Project.START.player, controller).tooltip().stream()
        .map(element -> ((ElementHelper.TextElement) element).text.getString()).toList();
    assertEquals(List.of("Энергия: 120 RF/t", "Модификатор энергии: +50%"), lines);
  }
}
