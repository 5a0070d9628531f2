/*
 * Boots the example host and checks mixin wiring end to end. It first compares the ordered mixin
 * config list each mod declares, then runs an audit over the mixin environment. Last, it reflects
 * over one target class per config, looking for a method tagged as merged from the expected mixin.
 */
package dev.belnoza.next.example.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belnoza.next.example.Start;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** Every mixin config the mods list is applied, and all its targets load and transform. */
class MixinsTest {
  @Test
  void everyListedConfigAppliesToAllItsTargets() throws ClassNotFoundException {
    Start start = Start.boot();
    // Compared as ordered lists, so a reordered, missing or extra config in a mod's list fails
    // here; example_materials is expected to list none at all.
    assertEquals(List.of("example_ae.mixins.json", "example_ae.client.mixins.json", "example_ae.advanced_ae.mixins.json",
        "example_ae.draconicevolution.mixins.json"), start.mods.get("example_ae").mixinConfigs());
    assertEquals(List.of("example_extendedmbd.mixins.json", "example_extendedmbd.client.mixins.json"), start.mods.get("example_extendedmbd").mixinConfigs());
    assertEquals(List.of(), start.mods.get("example_materials").mixinConfigs());

    // audit() makes the environment process the targets it knows about, so the unvisited count
    // checked next reaches zero only when no config is left with a target that was never visited.
    MixinEnvironment.getCurrentEnvironment().audit();
    assertEquals(0, Mixins.getUnvisitedCount());
    // One target of each config carries its mixin's merged members.
    Map<String, String> mixinByTarget = Map.of(
        "appeng.me.GridNode", "dev.belnoza.next.ae.common.mixin.GridNodeMixin",
        "appeng.client.render.cablebus.CableBusRenderState", "dev.belnoza.next.ae.client.mixin.CableBusRenderStateMixin",
        "net.pedroksl.advanced_ae.common.logic.AdvCraftingCPULogic", "dev.belnoza.next.ae.common.mixin.AdvCraftingCpuLogicMixin",
        "com.brandon3055.draconicevolution.blocks.tileentity.TileFusionCraftingCore", "dev.belnoza.next.ae.common.mixin.draconicevolution.TileFusionCraftingCoreMixin",
        "mekanism.api.chemical.BasicChemicalTank", "dev.belnoza.next.extendedmbd.common.mixin.mekanism.BasicChemicalTankMixin",
        "com.lowdragmc.lowdraglib2.gui.ui.elements.Scene", "dev.belnoza.next.extendedmbd.client.mixin.ldlib2.SceneAutoFitMixin");
    for (var entry : mixinByTarget.entrySet()) {
      // Class.forName loads the target and so runs it through the transformer. A match needs at
      // least one declared method whose MixinMerged annotation names the expected mixin class. The
      // entry string is the failure message, so a miss names the target and mixin involved.
      assertTrue(Arrays.stream(Class.forName(entry.getKey()).getDeclaredMethods()).map(m -> m.getAnnotation(MixinMerged.class))
          .anyMatch(merged -> merged != null && merged.mixin().equals(entry.getValue())), entry.toString());
    }
  }
}
