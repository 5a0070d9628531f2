package dev.belnoza.next.example.mbd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.lowdragmc.lowdraglib2.gui.texture.GuiTextureGroup;
import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.style.PropertyRegistry;
import com.lowdragmc.lowdraglib2.integration.xei.emi.LDLibEMIPlugin;
import com.lowdragmc.lowdraglib2.integration.xei.emi.handler.EMIRecipeIngredientHandler;
import com.lowdragmc.lowdraglib2.integration.xei.emi.handler.EMIRecipeWidgetHandler;
import dev.belnoza.next.example.Start;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.GenericStackConfigSlot;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.ListEmiIngredient;
import dev.emi.emi.api.widget.SlotWidget;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/**
 * An LDLib2 XEI slot with several variants is one cycling EMI ingredient, and EMI recipe slots get EMI's corner markers; EMI asks
 * 002's config slots for the stack under the cursor.
 */
class EmiSlotsTest {
  /** The slot laid out in an EMI recipe: its slot widget, and the sprite x of each marker of its overlay. */
  private static List<Integer> markers(EmiIngredient ingredient, EMIRecipeWidgetHandler widgets) {
    UIElement slot = new UIElement().layout(layout -> layout.width(18).height(18));
    LDLibEMIPlugin.recipeSlot(slot, () -> ingredient);
    UIEvent layout = new UIEvent(slot);
    layout.customData = widgets;
    slot.fireEvent("layout", layout);
    return ((GuiTextureGroup) slot.getStyle().get(PropertyRegistry.OVERLAY)).textures.stream()
        .filter(SpriteTexture.class::isInstance).map(texture -> ((SpriteTexture) texture).spriteX).toList();
  }

  @Test
  void variantsBecomeOneCyclingIngredientAndSlotsGetTheirMarkers() {
    Start.boot();
    EmiStack iron = EmiStack.of(Items.IRON_INGOT), gold = EmiStack.of(Items.GOLD_INGOT);
    var ingredients = new EMIRecipeIngredientHandler();
    ingredients.add(List.of(iron, gold), false);
    ingredients.add(List.of(iron), true);
    var merged = assertInstanceOf(ListEmiIngredient.class, ingredients.inputs.getFirst());
    assertEquals(List.of(iron, gold), merged.getEmiStacks());
    assertEquals(List.of(iron), ingredients.catalysts);

    var widgets = new EMIRecipeWidgetHandler();
    // The list gets the ingredient-list marker; a one-stack list shows as that stack, with the remainder marker of its bucket.
    assertEquals(List.of(8), markers(merged, widgets));
    EmiStack milk = EmiStack.of(Items.MILK_BUCKET).setRemainder(EmiStack.of(Items.BUCKET));
    assertEquals(List.of(4), markers(new ListEmiIngredient(List.of(milk), 1), widgets));
    assertSame(milk, ((SlotWidget) widgets.widgets.getLast()).getStack());
  }

  @Test
  void aConfigSlotOfNoInputInterfaceGivesEmiNoStack() {
    // A machine UI made in the editor with a config slot of its own, bound to no ME input interface: EMI asks it for the stack under the cursor.
    var machine = Project.machine("emi_config_slot");
    machine.setUiTemplate(() -> new UIElement().addChildren(new GenericStackConfigSlot().setId("lone_config")));
    BlockPos at = Project.area();
    Project.place(Project.START.level, at, machine);
    Project.open(at);
    assertNull(LDLibEMIPlugin.STACK_PROVIDERS.get(MeInterfacesTest.element("lone_config")).get());
  }
}
