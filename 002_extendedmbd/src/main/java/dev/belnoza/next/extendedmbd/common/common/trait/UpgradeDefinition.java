/*
 * Adds a configurable isUpgrade toggle to a capability trait definition and builds the matching
 * GUI. When the toggle is on, the component template gets an absolutely placed group holding a
 * rotated tab background and a one-item slot. At UI init the slot is found by its id and bound to
 * slot 0 of the trait's upgrade inventory. The template must be built with the toggle on, or init
 * finds no slot and binds nothing. The static forms let code outside this class reuse both steps.
 */
package dev.belnoza.next.extendedmbd.common.common.trait;

import com.lowdragmc.lowdraglib2.configurator.annotation.Configurable;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Transform2D;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ItemSlot;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;

import dev.belnoza.next.extendedmbd.common.common.gui.MBASprites;
import dev.vfyjxf.taffy.style.TaffyPosition;

import net.minecraft.network.chat.Component;

public abstract class UpgradeDefinition<T, C> extends SimpleCapabilityTraitDefinition<T, C> {

    /**
     * It is off by default, so the template adds no upgrade slot unless a definition turns it on.
     */
    @Configurable(
            name = "config.definition.trait.toggle_upgrade",
            tips = "config.definition.trait.toggle_upgrade.tooltip"
    )
    boolean isUpgrade = false;


    public boolean isUpgrade() {
        return isUpgrade;
    }

    public static void initTraitUIStatic(ITrait trait, UI ui) {
        // Traits that do not implement Upgrade are skipped, and only the first matching slot is
        // bound.
        if (trait instanceof Upgrade upgrade) {
            ui.selectRegex("upgradeMachine_slot", ItemSlot.class).findFirst().ifPresent(item -> {
                item.bind(upgrade.getUpgradeInventory(), 0);
            });
        }
    }

    public static void createTraitUITemplateStatic(UIElement componentTemplate, boolean isUpgrade) {
        if (isUpgrade) {
            UIElement upgradeMachine = new UIElement();
            upgradeMachine.setId("upgradeMachine");
            upgradeMachine.getLayout().positionType(TaffyPosition.ABSOLUTE);
            // The group sits at 184, 11 in the template, and the children's negative offsets place
            // them left of and above that point.
            upgradeMachine.getLayout().left(184);
            upgradeMachine.getLayout().top(11);

            UIElement background = new UIElement();
            background.setId("upgradeMachine_background");
            background.getLayout().width(36);
            background.getLayout().height(36);
            background.getLayout().positionType(TaffyPosition.ABSOLUTE);
            background.getLayout().left(-49);
            background.getLayout().top(-11);
            background.getStyle().background(Sprites.TAB_DARK);
            // The tab sprite is turned 90 degrees about pivot (1, 1).
            background.getStyle().transform2D(new Transform2D().rotation(90).pivot(1, 1));

            ItemSlot slot = new ItemSlot();
            // This id must match the pattern initTraitUIStatic searches for, or the slot never
            // gets bound.
            slot.setId("upgradeMachine_slot");
            slot.getLayout().positionType(TaffyPosition.ABSOLUTE);
            slot.getLayout().left(-4);
            slot.getLayout().top(-2);
            slot.getSlotStyle().quickMovePriority(100);
            slot.getStyle().background(Sprites.RECT_SOLID);
            slot.getSlotStyle().slotOverlay(MBASprites.UPGRADE_OVERLAY);
            slot.getStyle().tooltips(Component.translatable("example_extendedmbd.gui.editor.upgrade_slot.tooltip"));

            upgradeMachine.addChildren(background, slot);
            componentTemplate.addChild(upgradeMachine);
        }
    }

    public void createTraitUITemplate(UIElement componentTemplate) {
        createTraitUITemplateStatic(componentTemplate, isUpgrade());
    }

    public void initTraitUI(ITrait trait, UI ui) {
        initTraitUIStatic(trait, ui);
    }
}
