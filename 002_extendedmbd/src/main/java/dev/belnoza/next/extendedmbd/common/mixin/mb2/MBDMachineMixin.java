/*
 * Extends the machine UI binding so that multiblock machines fill an info panel and two switch
 * widgets. The panel gets a name label, four tooltips and four server-to-client bindings. Each
 * binding's remote setter stores the received value in the panel as a supplier and, on the client,
 * asks the panel to redraw the related text. The two switches read and write flags in the
 * machine's custom data. The work switch also moves the recipe logic between suspended and idle.
 */
package dev.belnoza.next.extendedmbd.common.mixin.mb2;

import com.lowdragmc.lowdraglib2.LDLib2;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.SyncStrategy;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.DataBindingBuilder;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.elements.BindableValue;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.mbd2.api.recipe.RecipeLogic;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;

import dev.belnoza.next.extendedmbd.common.common.gui.InfoPanel;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.SwitchPhoton;
import dev.belnoza.next.extendedmbd.common.common.gui.widget.ToggleWork;
import dev.belnoza.next.extendedmbd.common.utils.MBRecipeUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MBDMachine.class)
public abstract class MBDMachineMixin {

    /**
     * Runs at HEAD, so these widgets are bound before the rest of bindMachineUI. Non-multiblock
     * machines are left untouched, and a UI lacking any looked-up id simply skips that part.
     */
    @Inject(method = "bindMachineUI", at = @At("HEAD"))
    private void addBindMachine(UI ui, CallbackInfo ci) {
        var self = vlad_zalupich_extendedmbd$self();
        if (self instanceof MBDMultiblockMachine multi) {
            ui.selectId("info_panel_multiblock", InfoPanel.class).findFirst().ifPresent(infoPanel -> {
                ui.selectId("machineInfo", UIElement.class).findFirst().ifPresent(infoPanel::setMachineInfo);
                ui.selectId("machineName", Label.class).findFirst().ifPresent(label -> {
                    // Builds a translation key by removing the first match of "block." from the
                    // drop item's description id, e.g. block.mymod.press becomes mymod.press.
                    var id = multi.getDropItem().getDescriptionId().replaceFirst("block.", "");
                    label.setText(Component.translatable(id));
                });
                // The four tooltip texts are fixed and attached by element id.
                infoPanel.hoverTooltip(ui, "countModifier_parallel", "Параллельность");
                infoPanel.hoverTooltip(ui, "countModifier_speed", "Скорость");
                infoPanel.hoverTooltip(ui, "countModifier_multiplier_recipe", "Множитель рецепта");
                infoPanel.hoverTooltip(ui, "countModifier_multiplier_output", "Множитель выхода");
                // The local setter is empty and client-to-server sync is off, so the formed flag
                // only travels from server to client.
                infoPanel.addChildren(new BindableValue<Boolean>().bind(DataBindingBuilder.create(multi::isFormed, f -> {
                }).c2sStrategy(SyncStrategy.NONE).remoteSetter(formed -> {
                    infoPanel.setFormedSupplier(() -> formed);
                    if (LDLib2.isClient()) {
                        infoPanel.textStructure();
                        infoPanel.updateTooltipInfoRecipeWidget(multi);
                    }
                }).syncType(Boolean.class).build()));
                infoPanel.addChildren(new BindableValue<CompoundTag>().bind(DataBindingBuilder.create(() -> {
                    // Recipe state is packed into one tag per sync. Status is always written, but
                    // duration only appears while above zero. Parallel only appears when both the
                    // last recipe and its origin recipe exist, so a missing key means that data is
                    // absent.
                    var tag = new CompoundTag();
                    var recipeLogic = multi.getRecipeLogic();
                    tag.putString("status", recipeLogic.getStatus().name());
                    if (recipeLogic.getDuration() > 0) {
                        tag.putInt("duration", recipeLogic.getDuration());
                    }
                    if (recipeLogic.getLastRecipe() != null && recipeLogic.getLastOriginRecipe() != null) {
                        double parallel = MBRecipeUtil.getMaxParallel(multi, recipeLogic);
                        tag.putDouble("parallel", parallel);
                    }
                    return tag;
                }, f -> {
                }).c2sStrategy(SyncStrategy.NONE).remoteSetter(recipe -> {
                    infoPanel.setRecipeSupplier(() -> recipe);
                    if (LDLib2.isClient()) {
                        infoPanel.textStatus();
                        infoPanel.textParallel(multi);
                        infoPanel.textSpeedRecipe();
                    }
                }).syncType(CompoundTag.class).build()));
                // Progress uses the plain float server-to-client binding, and the progress text is
                // refreshed only on the client.
                infoPanel.addChildren(new BindableValue<Float>().bind(DataBindingBuilder.floatValS2C(() -> multi.getRecipeLogic().getProgressPercent()).remoteSetter(progress -> {
                    infoPanel.setProgressSupplier(() -> progress);
                    if (LDLib2.isClient()) {
                        infoPanel.textProgressRecipe();
                    }
                }).build()));
                // A missing machineWork key counts as working, the same default the work switch
                // below uses. A change refreshes the status text.
                infoPanel.addChildren(new BindableValue<Boolean>().bind(DataBindingBuilder.boolS2C(() -> !multi.getCustomData().contains("machineWork") || multi.getCustomData().getBoolean("machineWork")).remoteSetter(work -> {
                    infoPanel.setWorkMachineSupplier(() -> work);
                    if (LDLib2.isClient()) {
                        infoPanel.textStatus();
                    }
                }).build()));
            });
            ui.selectId("switch_mode_photon", SwitchPhoton.class).findFirst().ifPresent(widget -> {
                // The photon effect is on by default: only an explicit false in showPhoton turns
                // it off. The binding is two-way, so flipping the switch writes the flag into
                // custom data.
                widget.bind(DataBindingBuilder.bool(() -> {
                    var tag = multi.getCustomData();
                    return !tag.contains("showPhoton") || tag.getBoolean("showPhoton");
                }, mode -> multi.getCustomData().putBoolean("showPhoton", mode)).build());
                // The tooltip is built at hover time from the switch's current state. It then
                // stops propagation so parent elements do not replace it.
                widget.addEventListener("hoverTooltips", (UIEvent event) -> {
                    var text = Component.literal("Эффект: ").append(Component.literal(widget.isOn() ? "Показывается" : "Скрыт").withStyle(widget.isOn() ? ChatFormatting.GREEN : ChatFormatting.RED));
                    event.hoverTooltips = new HoverTooltips(List.of(text), null, null, null);
                    event.stopPropagation();
                });
            });
            ui.selectId("switch_multiblock_work", ToggleWork.class).findFirst().ifPresent(widget -> {
                widget.bind(DataBindingBuilder.bool(() -> {
                    var tag = multi.getCustomData();
                    return !tag.contains("machineWork") || tag.getBoolean("machineWork");
                }, mode -> {
                    // Turning work on while SUSPEND moves the logic to IDLE. Turning it off
                    // suspends at once unless the logic is WORKING; a running recipe is left to
                    // finish, and the recipe-finish hook then consults MBUtils.getWork.
                    var tag = multi.getCustomData();
                    tag.putBoolean("machineWork", mode);
                    if (mode && multi.getRecipeLogic().getStatus() == RecipeLogic.Status.SUSPEND) {
                        multi.getRecipeLogic().setStatus(RecipeLogic.Status.IDLE);
                        multi.notifyRecipeStatusChanged(RecipeLogic.Status.SUSPEND, RecipeLogic.Status.IDLE);
                    } else if (!mode && multi.getRecipeLogic().getStatus() != RecipeLogic.Status.WORKING) {
                        multi.getRecipeLogic().setStatus(RecipeLogic.Status.SUSPEND);
                        multi.notifyRecipeStatusChanged(RecipeLogic.Status.IDLE, RecipeLogic.Status.SUSPEND);
                    }
                }).build());
                widget.addEventListener("hoverTooltips", (UIEvent event) -> {
                    var text = Component.literal("Состояние: ").append(Component.literal(widget.isOn() ? "Включен" : "Выключен").withStyle(widget.isOn() ? ChatFormatting.GREEN : ChatFormatting.RED));
                    event.hoverTooltips = new HoverTooltips(List.of(text), null, null, null);
                    event.stopPropagation();
                });
            });
        }
    }


    /**
     * Casts through Object because the mixin class is not a subtype of MBDMachine at compile time,
     * while at run time this is the machine.
     */
    @Unique
    public MBDMachine vlad_zalupich_extendedmbd$self() {
        return (MBDMachine) (Object) this;
    }
}
